/*
 * Runs the main chat app end to end against BackendStandIn under Robolectric. It covers chat
 * messages, red packets and their reward flow, the adapter's limits, the lottery, the details and
 * animation screens, settings, withdrawal history, the adb safety report and the return to
 * foreground. setUp registers one backend user, puts the same appUserId in UserSession, fills the
 * keyword map and initialises the ad SDK. Each test then launches MainActivity through an
 * ActivityController, which tearDown winds down. The backend and the chat loop answer on other
 * threads, so results are awaited with until, which both sleeps and advances the main looper.
 */
package com.dorlarex.wz.ui

import ad.FeedAdManager
import ad.RewardAdManager
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import backend.BackendStandIn
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.dorlarex.wz.App
import com.dorlarex.wz.bean.UserInfoEntity
import com.dorlarex.wz.ui.activity.*
import com.dorlarex.wz.ui.adapter.ChatInfoAdapter
import com.dorlarex.wz.ui.adapter.RedPackRankingAdapter
import com.dorlarex.wz.ui.fragment.*
import com.dorlarex.wz.utils.KeywordUtils
import com.dorlarex.wz.utils.chat.enums.MsgTypeEnum
import com.google.gson.Gson
import com.zhaoxulediandian.chat.R
import mock.RandomUtils
import model.ChatMessage
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowResolveInfo
import org.robolectric.shadows.ShadowToast
import session.UserSession
import java.math.BigDecimal
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainAppTest {
    /**
     * Set by launch, so tearDown can pause, stop and destroy whatever activity the test started.
     */
    private var main: ActivityController<MainActivity>? = null
    /**
     * The backend record the tests change directly, such as balance, openid and withdrawals, to
     * steer what the app will fetch.
     */
    private val user = BackendStandIn.User("700001", null)

    @Before
    fun setUp() {
        BackendStandIn.start()
        // Registered by id so the backend answers for this user; removing it later makes calls for
        // this user fail.
        BackendStandIn.users[user.appUserId] = user
        UserSession.userInfo = UserInfoEntity.DataDTO().apply { appUserId = user.appUserId }
        // The keyword map is shared static state filled here, so texts that use these keys
        // resolve.
        KeywordUtils.map.putAll(mapOf("wx_key_word" to "微信", "payouts_key_word" to "提现", "red_pack_key_word" to "红包", "balance_key_word" to "余额"))
        TTAdSdk.init(App.sContext)
    }

    @After
    fun tearDown() {
        // Tests that never called launch leave main null, and nothing is torn down.
        main?.pause()?.stop()?.destroy()
    }

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Idles until [done] holds: the message loop and the backend answer on other threads. */
    private fun until(done: () -> Boolean) {
        // The limit is 10 s of real time. Each round sleeps 20 ms for other threads and then
        // advances the looper 20 ms for posted and delayed work. The final assertTrue makes a
        // timeout fail the test.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            idle(20)
        }
        assertTrue(done())
    }

    /** MainActivity with the chat; resumed (the message loop runs) only when asked. */
    private fun launch(resume: Boolean = false): ChatFragment {
        val c = Robolectric.buildActivity(MainActivity::class.java).create().start()
        // Without resume the activity is only made visible. That keeps the message loop from
        // adding rows while a test inspects the list.
        main = if (resume) c.resume().visible() else c.visible()
        idle()
        return shown()
    }

    private fun nav() = (main!!.get().supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment) as NavHostFragment).navController

    @Suppress("UNCHECKED_CAST")
    private fun <T> shown(): T = main!!.get().supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment)!!
        .childFragmentManager.primaryNavigationFragment as T

    /**
     * Pops the next intent the main activity started, or null if there is none.
     */
    private fun started() = shadowOf(main!!.get()).nextStartedActivity

    @Test
    fun chat_messagesArriveOverTime() {
        val adapter = launch(resume = true).binding!!.rvChat.adapter!!
        until { adapter.itemCount >= 2 }
    }

    @Test
    fun chat_redPacketsOpen_firstVideoRewardsAndIsCredited_firstFeedRowShowsAd() {
        user.balance = BigDecimal("1.25")
        // The ad managers are static singletons, so they are cleared for this test to load fresh
        // ones.
        RewardAdManager.instance = null
        FeedAdManager.instance = null
        val chat = launch()
        val rv = chat.binding!!.rvChat
        val adapter = rv.adapter as ChatInfoAdapter
        // The chat balance comes from the backend on another thread, so the test waits until the
        // user's 1.25 has arrived.
        until { chat.chatBalance == "1.25" }
        fun show(type: MsgTypeEnum): Any {
            adapter.setList(ChatMessage().apply { this.type = type; nickname = "阿明"; content = "恭喜发财" })
            idle()
            // setList appends the message, so the new row is always at the last adapter position.
            return rv.findViewHolderForAdapterPosition(adapter.itemCount - 1)!!
        }

        val noVideo = show(MsgTypeEnum.NO_ADVERTISING_RED_ENVELOPE) as ChatInfoAdapter.RedPackNoVideoViewHolder
        noVideo.ivOpen.performClick()
        val details = started()
        assertEquals(RedPackDetailsActivity::class.java.name, details.component!!.className)
        // The details intent carries the chat balance, the packet's amount (0.0 for a packet
        // without a video) and the message as JSON.
        assertEquals("1.25", details.getStringExtra(RedPackDetailsActivity.CHAT_BALANCE))
        assertEquals("0.0", details.getStringExtra(RedPackDetailsActivity.ASSET_VAL))
        assertTrue(details.getStringExtra(RedPackDetailsActivity.AUTO_CONTENT)!!.contains("\"nickname\":\"阿明\""))
        idle(1000)
        // A second later the opened packet hides its open button and shows the collected
        // background.
        assertEquals(View.INVISIBLE, noVideo.ivOpen.visibility)
        assertEquals(R.mipmap.item_red_pack_collected_img, shadowOf(noVideo.llRedPack.background).createdFromResId)

        // The chat loaded a video when it opened: the first tap plays it, and its reward reaches the balance.
        val video = show(MsgTypeEnum.INCENTIVE_RED_ENVELOPE) as ChatInfoAdapter.RedPackViewHolder
        video.ivOpen.performClick()
        idle()
        // The video packet carries a reward of 15.0.
        assertEquals("15.0", started().getStringExtra(RedPackDetailsActivity.ASSET_VAL))
        // The reward is credited once the backend records a UserTitle schedule. The balance then
        // becomes 1.25 + 15 = 16.25.
        until { user.schedules["UserTitle"]?.size == 1 }
        assertEquals(BigDecimal("16.25"), user.balance)
        // Opened rows stay collected when they are bound again, as after a scroll away and back.
        idle(1000)
        // Rebinding every row checks that the opened state lives in the messages, not only in the
        // views.
        adapter.notifyDataSetChanged()
        idle()
        for (position in adapter.itemCount - 2 until adapter.itemCount) {
            val row = rv.findViewHolderForAdapterPosition(position)!!.itemView
            assertEquals(View.INVISIBLE, row.findViewById<View>(R.id.iv_open).visibility)
        }

        // A feed-ad row holds exactly one ad view in its container.
        assertEquals(1, (show(MsgTypeEnum.INFO_FLOW_ADVERTISING) as ChatInfoAdapter.AdNativeViewHolder).flContent.childCount)
    }

    @Test
    fun chatAdapter_keepsOneActiveRedPacket_andTrimsPast150() {
        val adapter = launch().binding!!.rvChat.adapter as ChatInfoAdapter
        fun add(type: MsgTypeEnum) = ChatMessage().also { it.type = type; adapter.setList(it) }
        val first = add(MsgTypeEnum.INCENTIVE_RED_ENVELOPE)
        add(MsgTypeEnum.REGULAR_MESSAGES)
        assertTrue(first.active)
        val second = add(MsgTypeEnum.NO_ADVERTISING_RED_ENVELOPE)
        // Adding a new red packet deactivates the previous one, so only the latest is active. A
        // plain message in between changes nothing.
        assertFalse(first.active)
        assertTrue(second.active)
        repeat(147) { add(MsgTypeEnum.REGULAR_MESSAGES) }
        assertEquals(150, adapter.itemCount)
        add(MsgTypeEnum.REGULAR_MESSAGES)
        // 3 + 147 = 150 rows are kept. The 151st add trims the list to 100.
        assertEquals(100, adapter.itemCount)
        idle()
    }

    @Test
    fun chat_lotteryOpensTheWheel_whoseRewardRefreshesTheBalance() {
        val chat = launch()
        // The user has no balance set, so the chat shows "0" before the lottery opens.
        until { chat.chatBalance == "0" }
        chat.binding!!.lottery.performClick()
        val wheel = started()
        assertEquals(LuckyWithdrawalActivity::class.java.name, wheel.component!!.className)
        assertEquals("去抽奖0", ShadowToast.getTextOfLatestToast())
        user.balance = BigDecimal("1.55")
        // An OK result from the wheel makes the chat fetch the balance again, which picks up the
        // 1.55 set just before.
        shadowOf(main!!.get()).receiveResult(wheel, Activity.RESULT_OK, null)
        until { chat.chatBalance == "1.55" }
    }

    @Test
    fun details_senderAmountSortedRankingBalance_largestDrawFinishes_leavingOpensAnimation() {
        val intent = Intent(App.sContext, RedPackDetailsActivity::class.java)
            .putExtra(RedPackDetailsActivity.CHAT_BALANCE, "1.25").putExtra(RedPackDetailsActivity.ASSET_VAL, "0.3")
            .putExtra(RedPackDetailsActivity.AUTO_CONTENT, Gson().toJson(ChatMessage().apply { nickname = "阿明"; content = "恭喜发财" }))
        // Back before the user's info has come (the backend does not know this user): the animation still opens.
        UserSession.userInfo.appUserId = "700009"
        // The backend does not know 700009, so this screen is left before its user info arrives.
        val early = Robolectric.buildActivity(RedPackDetailsActivity::class.java, intent).setup().get()
        early.binding.back.performClick()
        idle(500)
        assertEquals("1.25", shadowOf(early).nextStartedActivity.getStringExtra(RedPackAnimationActivity.CHAT_BALANCE))
        // The real user is restored for the rest of the test.
        UserSession.userInfo.appUserId = user.appUserId

        // This seed draws the most others: 27 before the user and 58 after.
        RandomUtils.random.setSeed(263)
        val activity = Robolectric.buildActivity(RedPackDetailsActivity::class.java, intent).setup().get()
        val b = activity.binding
        until { b.redDetailsRecy.adapter != null }
        assertEquals("阿明的红包", b.tvNickname.text.toString())
        assertEquals("恭喜发财", b.tvContent.text.toString())
        assertEquals("0.3", b.tvMoney.text.toString())
        assertEquals("当前红包余额：", b.tvCurrentRedPackBalance.text.toString())
        // The balance must parse as a number; any other text throws here.
        BigDecimal(b.tvBalance.text.toString())
        val adapter = b.redDetailsRecy.adapter as RedPackRankingAdapter
        // A single holder is rebound for every position, so each row's text is read without laying
        // out the list.
        val holder = adapter.onCreateViewHolder(b.redDetailsRecy, 0)
        val rows = (0 until adapter.itemCount).map {
            adapter.onBindViewHolder(holder, it)
            // Amounts end with "枚", which is dropped before parsing.
            holder.tvNickname.text.toString() to BigDecimal(holder.tvAmount.text.removeSuffix("枚").toString())
        }
        assertEquals(27 + 1 + 58, rows.size)
        // The ranking is sorted by amount, smallest first.
        assertEquals(rows.sortedBy { it.second }, rows)
        // The user appears as "游客" plus their appUserId, with the packet's own amount.
        assertTrue("游客700001" to BigDecimal("0.3") in rows)

        b.back.performClick()
        // The animation screen starts only after a delay, so half a second passes before the
        // started intent is read.
        idle(500)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(RedPackAnimationActivity::class.java.name, next.component!!.className)
        assertEquals("1.25", next.getStringExtra(RedPackAnimationActivity.CHAT_BALANCE))
        assertEquals("0.3", next.getStringExtra(RedPackAnimationActivity.ASSET_VAL_VALUE))
    }

    @Test
    fun animation_showsBalance_refreshesItFromTheBackendAfterAnimating_andCloses() {
        user.balance = BigDecimal("1.55")
        val intent = Intent(App.sContext, RedPackAnimationActivity::class.java)
            .putExtra(RedPackAnimationActivity.CHAT_BALANCE, "1.25").putExtra(RedPackAnimationActivity.ASSET_VAL_VALUE, "0.3")
        val activity = Robolectric.buildActivity(RedPackAnimationActivity::class.java, intent).setup().get()
        // The extras are shown first; the backend's balance replaces them only after the
        // animation.
        assertEquals("1.25", activity.binding.tvBalance.text.toString())
        assertEquals("0.3", activity.binding.tvMoney.text.toString())
        // The balance is asked for once the animation has ended and put the red packet back.
        until { activity.binding.tvBalance.text.toString() == "1.55" }
        // When the animation has ended the red packet is back at scale 1.
        assertEquals(1f, activity.binding.ivRedPack.scaleX)
        idle(500)
        // The screen finishes on its own half a second later.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun settings_links_contactUs_andLogout() {
        user.openid = "o700001"
        UserSession.userInfo.openid = user.openid
        launch().binding!!.settings.performClick()
        idle()
        val settings = shown<SettingsFragment>().binding!!
        // The log-out button shows here, with an openid set in the session.
        assertEquals(View.VISIBLE, settings.logOut.visibility)
        settings.goPrivacyPolicy.performClick()
        assertEquals("url 不能为空", ShadowToast.getTextOfLatestToast())
        // With an empty policy url only the toast appears and no activity starts.
        assertNull(started())

        // The store page when no market app answers, else the market link.
        for (link in listOf("https://play.google.com/store/apps/details?id=", "market://details?id=")) {
            val uri = Uri.parse(link + "com.zhaoxulediandian.chat")
            // Registrations accumulate: the first pass resolves only the https store page, and the
            // second also resolves the market link.
            shadowOf(main!!.get().packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, uri), ShadowResolveInfo.newResolveInfo("s", "s.app"))
            settings.updateApp.performClick()
            assertEquals(uri, started().data)
        }

        settings.contactUs.performClick()
        idle()
        val contact = shown<ContactUsFragment>().binding!!
        assertEquals("联系微信客服", contact.wxCustomer.text.toString())
        contact.back.performClick()
        idle()
        // Back from contact returns to settings, not the chat.
        assertEquals(R.id.settingsFragment, nav().currentDestination!!.id)

        // Tapping log-out opens a confirmation dialog, and its positive button sends the request.
        fun logOut() {
            shown<SettingsFragment>().binding!!.logOut.performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        // The backend refuses a user it does not know: the session stays.
        BackendStandIn.users.remove(user.appUserId)
        logOut()
        until { ShadowToast.getTextOfLatestToast() == "退出登录失败" }
        // A failed logout leaves the session's openid as it was.
        assertEquals("o700001", UserSession.userInfo.openid)
        BackendStandIn.users[user.appUserId] = user
        logOut()
        until { ShadowToast.getTextOfLatestToast() == "已退出登录" }
        assertEquals("", user.openid)
        assertTrue(UserSession.userInfo.openid.isNullOrEmpty())
        // A successful logout clears both openids and navigates to the home destination.
        assertEquals(R.id.homeFragment, nav().currentDestination!!.id)
    }

    @Test
    fun withdrawHistory_rowsElseEmptyText() {
        user.withdrawals.add(mapOf("withdrawMoney" to "0.3", "withdrawWay" to "微信", "indentStateName" to "已到账", "createTime" to "2026-01-02"))
        val chat = launch()
        // The first pass shows the seeded withdrawal. The list is then cleared so the second pass
        // gets an empty answer and shows the empty text.
        for (empty in listOf(false, true)) {
            chat.binding!!.withdrawHistory.performClick()
            idle()
            val history = shown<WithdrawHistoryFragment>().binding!!
            assertEquals("提现明细", history.title.text.toString())
            until { history.rvWithdrawList.adapter != null }
            assertEquals(empty, history.tvNoItem.visibility == View.VISIBLE)
            assertEquals(!empty, history.rvWithdrawList.visibility == View.VISIBLE)
            if (!empty) {
                val row = history.rvWithdrawList.findViewHolderForAdapterPosition(0)!!.itemView
                // A row formats the amount as "提现…元" and the method after "提现方式: ".
                assertEquals("提现0.3元", row.findViewById<TextView>(R.id.tv_amount).text.toString())
                assertEquals("提现方式: 微信", row.findViewById<TextView>(R.id.tv_method).text.toString())
            }
            user.withdrawals.clear()
            history.back.performClick()
            idle()
        }
    }

    @Test
    fun main_safetyCheckReportsAdbAfter3s() {
        // The safety check reads this global setting, so adb is turned on before launch.
        Settings.Global.putInt(App.sContext.contentResolver, Settings.Global.ADB_ENABLED, 1)
        launch()
        idle(3000)
        // The report is looked for by its label suffix and this user's id, among everything posted
        // to behavior/upload.
        until { BackendStandIn.reports["behavior/upload"].orEmpty().any { it["label"].asString.endsWith(".1.0") && it["appUserId"].asString == user.appUserId } }
    }

    @Test
    fun backToForeground_opensSplashOnce_unlessIntercepted() {
        startAppInitializers()
        launch(resume = true)
        shadowOf(main!!.get()).clearNextStartedActivities()
        // With the flag set, the first return to the foreground opens no splash screen and clears
        // the flag.
        MainActivity.interceptSplashAd = true
        repeat(2) {
            // Each loop sends the activity to the background for a second and brings it back, so
            // there are two returns.
            main!!.pause().stop()
            idle(1000)
            main!!.restart().resume()
        }
        assertFalse(MainActivity.interceptSplashAd)
        assertEquals(SplashActivity::class.java.name, started().component!!.className)
        // Only the second return opened the splash; nothing else was started.
        assertNull(started())
    }
}
