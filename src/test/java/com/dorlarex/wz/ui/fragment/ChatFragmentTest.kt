package com.dorlarex.wz.ui.fragment

import ad.FeedAdManager
import ad.RewardAdManager
import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.startup.InitializationProvider
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.dorlarex.wz.App
import com.dorlarex.wz.ui.activity.LuckyWithdrawalActivity
import com.dorlarex.wz.ui.activity.MainActivity
import com.dorlarex.wz.ui.activity.RedPackDetailsActivity
import com.dorlarex.wz.ui.activity.SplashActivity
import com.dorlarex.wz.ui.adapter.ChatInfoAdapter
import com.dorlarex.wz.utils.chat.enums.MsgTypeEnum
import com.zhaoxulediandian.chat.R
import model.ChatMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ChatFragmentTest {
    private lateinit var controller: ActivityController<MainActivity>

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** MainActivity shown; resumed (the message loop runs) only when asked. */
    private fun launch(resume: Boolean): ChatFragment {
        TTAdSdk.init(App.sContext)
        controller = Robolectric.buildActivity(MainActivity::class.java).create().start()
        if (resume) controller.resume()
        controller.visible()
        idle()
        return navHost().childFragmentManager.primaryNavigationFragment as ChatFragment
    }

    private fun navHost() = controller.get().supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment) as NavHostFragment

    private fun message(type: MsgTypeEnum) = ChatMessage().apply { this.type = type; nickname = "阿明"; content = "恭喜发财" }

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
    }

    @Test
    fun messagesArriveOverTime() {
        val chat = launch(resume = true)
        val adapter = chat.binding!!.rvChat.adapter!!
        val deadline = System.currentTimeMillis() + 10_000
        while (adapter.itemCount < 3 && System.currentTimeMillis() < deadline) {
            Thread.sleep(100)
            idle()
        }
        assertTrue(adapter.itemCount >= 3)
    }

    @Test
    fun redPackets_noVideoOpensAndTurnsCollected_videoPlaysRewardsAndOpens_feedRowShowsAd() {
        val chat = launch(resume = false)
        val rv = chat.binding!!.rvChat
        val adapter = rv.adapter as ChatInfoAdapter
        val activity = shadowOf(controller.get())
        fun show(type: MsgTypeEnum) = message(type).also { adapter.setList(it); idle() }
        fun lastRow() = rv.findViewHolderForAdapterPosition(adapter.itemCount - 1)!!

        show(MsgTypeEnum.NO_ADVERTISING_RED_ENVELOPE)
        val noVideo = lastRow() as ChatInfoAdapter.RedPackNoVideoViewHolder
        assertEquals(View.VISIBLE, noVideo.ivOpen.visibility)
        noVideo.ivOpen.performClick()
        val details = activity.nextStartedActivity
        assertEquals(RedPackDetailsActivity::class.java.name, details.component!!.className)
        assertEquals("0.0", details.getStringExtra(RedPackDetailsActivity.ASSET_VAL))
        assertTrue(details.getStringExtra(RedPackDetailsActivity.AUTO_CONTENT)!!.contains("\"nickname\":\"阿明\""))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.INVISIBLE, noVideo.ivOpen.visibility)
        assertEquals(R.mipmap.item_red_pack_collected_img, shadowOf(noVideo.llRedPack.background).createdFromResId)

        RewardAdManager.instance = null
        show(MsgTypeEnum.INCENTIVE_RED_ENVELOPE)
        val video = lastRow() as ChatInfoAdapter.RedPackViewHolder
        video.ivOpen.performClick()
        idle()
        assertNull(activity.nextStartedActivity)
        video.ivOpen.performClick()
        idle()
        val rewarded = activity.nextStartedActivity
        assertEquals(RedPackDetailsActivity::class.java.name, rewarded.component!!.className)
        assertEquals("15.0", rewarded.getStringExtra(RedPackDetailsActivity.ASSET_VAL))

        FeedAdManager.instance = FeedAdManager()
        FeedAdManager.instance.getFeedAd(controller.get())
        idle()
        show(MsgTypeEnum.INFO_FLOW_ADVERTISING)
        val feed = lastRow() as ChatInfoAdapter.AdNativeViewHolder
        assertEquals(1, feed.flContent.childCount)
    }

    @Test
    fun adapterKeepsOneActiveRedPacket_andTrimsPast150() {
        val chat = launch(resume = false)
        val adapter = chat.binding!!.rvChat.adapter as ChatInfoAdapter
        val first = message(MsgTypeEnum.INCENTIVE_RED_ENVELOPE)
        val second = message(MsgTypeEnum.NO_ADVERTISING_RED_ENVELOPE)
        adapter.setList(first)
        adapter.setList(message(MsgTypeEnum.REGULAR_MESSAGES))
        assertTrue(first.active)
        adapter.setList(second)
        assertFalse(first.active)
        assertTrue(second.active)
        repeat(147) { adapter.setList(message(MsgTypeEnum.REGULAR_MESSAGES)) }
        assertEquals(150, adapter.itemCount)
        adapter.setList(message(MsgTypeEnum.REGULAR_MESSAGES))
        assertEquals(100, adapter.itemCount)
        idle()
    }

    @Test
    fun chatButtons_settingsWithdrawHistoryAndLottery() {
        val chat = launch(resume = false)
        val binding = chat.binding!!
        val nav = navHost().navController
        binding.settings.performClick()
        assertEquals(R.id.settingsFragment, nav.currentDestination!!.id)
        nav.popBackStack()
        binding.withdrawHistory.performClick()
        assertEquals(R.id.withdrawHistoryFragment, nav.currentDestination!!.id)
        nav.popBackStack()
        idle()
        binding.lottery.performClick()
        assertEquals(LuckyWithdrawalActivity::class.java.name, shadowOf(controller.get()).nextStartedActivity.component!!.className)
        assertEquals("去抽奖0", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun backToForeground_opensSplashUnlessIntercepted() {
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        launch(resume = true)
        val activity = shadowOf(controller.get())
        activity.clearNextStartedActivities()
        MainActivity.interceptSplashAd = true
        controller.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        controller.restart().resume()
        assertNull(activity.nextStartedActivity)
        assertFalse(MainActivity.interceptSplashAd)
        controller.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        controller.restart().resume()
        assertEquals(SplashActivity::class.java.name, activity.nextStartedActivity.component!!.className)
    }
}
