/*
 * Exercises LuckyWithdrawalActivity, the reward wheel, against BackendStandIn and the ad settings
 * in StandInSettings. Each test seeds the backend user's WheelSurf schedules through open, which
 * waits until the screen has loaded them, and that count decides the amount shown: 0 done gives
 * 0.3元, 1 gives 0.15元, 3 gives 0.08元. spin taps draw until a reward ad shows, lets 3.1 seconds of
 * wheel time pass and waits for the popup. assertReportedAndClosed then checks that exactly one
 * schedule was reported and the screen finished with RESULT_OK.
 */
package com.dorlarex.wz.ui.activity

import ad.RewardAdManager
import android.app.Activity
import android.os.Looper
import android.widget.PopupWindow
import android.widget.TextView
import backend.BackendStandIn
import cn.thinkingdata.analytics.TDAnalytics
import com.bytedance.sdk.openadsdk.StandInSettings
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.dorlarex.wz.bean.UserInfoEntity
import com.zhaoxulediandian.chat.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import session.UserSession
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LuckyWithdrawalActivityTest {
    private val main get() = shadowOf(Looper.getMainLooper())
    private lateinit var user: BackendStandIn.User
    private val opened = ArrayList<ActivityController<LuckyWithdrawalActivity>>()

    @Before
    fun setUp() {
        BackendStandIn.start()
        user = BackendStandIn.User("lucky" + System.nanoTime(), null).also { BackendStandIn.users[it.appUserId] = it }
        UserSession.userInfo = UserInfoEntity.DataDTO().apply { appUserId = user.appUserId }
        // TTAdSdk is initialised with no context; videoError false lets reward videos play through
        // to their reward.
        TTAdSdk.init(null)
        StandInSettings.videoError = false
        // Drops a manager left by an earlier test, along with any ad it loaded, so the first draw
        // tap here finds no ready ad.
        RewardAdManager.instance = null
        TDAnalytics.login("tester")
        // Clearing events lets rewardAdShows and count start from zero.
        TDAnalytics.events.clear()
    }

    /** A screen left open would still show popups for its late answers during the next test. */
    @After
    fun tearDown() = opened.forEach { it.pause().stop().destroy() }

    /**
     * Up to 500 rounds of idle, check and 10 ms sleep, about five seconds plus idle time, before
     * failing with the name of what never came.
     */
    private fun until(what: String, done: () -> Boolean) {
        repeat(500) {
            main.idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("no $what")
    }

    /** Opens the wheel with [done] WheelSurf schedules on the backend and waits for them to load. */
    private fun open(done: Int): LuckyWithdrawalActivity {
        // open waits until schedulesProcess equals this list's size; MutableList(0) leaves it
        // empty.
        user.schedules["WheelSurf"] = MutableList(done) { "2024-01-0$it 10:00:00" }
        // Cleared because some tests call open twice with the same user, and the reward checks
        // must see only this screen's draw.
        user.rewards.clear()
        val activity = Robolectric.buildActivity(LuckyWithdrawalActivity::class.java).setup().also { opened.add(it) }.get()
        until("schedules") { activity.schedulesProcess == done }
        return activity
    }

    private fun count(event: String) = TDAnalytics.events.count { it.name == event }

    /**
     * Counts only reward ad shows; an event with null properties is not counted.
     */
    private fun rewardAdShows() = TDAnalytics.events.count { it.name == "dx_ad_show" && it.properties?.optString("ad_type") == "reward" }

    private fun tapDraw(activity: Activity) {
        activity.findViewById<TextView>(R.id.weepstakes)!!.performClick()
        main.idle()
    }

    /** Taps draw until the ad plays, lets the wheel stop and waits for the reward's popup. */
    private fun spin(activity: Activity): PopupWindow {
        val played = rewardAdShows()
        tapDraw(activity)
        if (rewardAdShows() == played) tapDraw(activity) // the first tap only loaded the ad
        // 3100 ms of looper time lets the spin finish; the popup then depends on the backend
        // answer, so until polls for it.
        main.idleFor(Duration.ofMillis(3100))
        until("reward") { user.rewards.isNotEmpty() && popup()?.isShowing == true }
        return popup()
    }

    /**
     * Robolectric keeps the latest PopupWindow for the whole application, so spin also requires a
     * saved reward and isShowing before taking it.
     */
    private fun popup() = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow

    private fun PopupWindow.text(id: Int) = contentView.findViewById<TextView>(id)!!.text.toString()

    /** Taps the popup's button and lets its dismissal run. */
    private fun PopupWindow.confirm() {
        contentView.findViewById<TextView>(R.id.btn_confirm)!!.performClick()
        main.idleFor(Duration.ofMillis(500))
    }

    private fun assertReportedAndClosed(activity: Activity, schedulesBefore: Int) {
        until("task report") { activity.isFinishing }
        Thread.sleep(300); main.idle() // a second report would land by now
        // One WheelSurf schedule more than open seeded: the draw was reported once, not twice.
        assertEquals(schedulesBefore + 1, user.schedules["WheelSurf"]!!.size)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun openingReportsThePageAndLoadsTheSchedules() {
        open(2)
        assertTrue(TDAnalytics.events.any { it.name == "draw_page_show" })
    }

    @Test
    fun drawNeedsAReadyAdAndOnlyItsRewardSpins() {
        val activity = open(1)
        // No ad is loaded yet, so the tap shows the loading toast and counts no show.
        tapDraw(activity)
        assertEquals(activity.getString(R.string.reward_loading), ShadowToast.getTextOfLatestToast())
        assertEquals(0, rewardAdShows())

        // With videoError on, the ad shows but fails, so the wheel does not spin and no reward is
        // saved.
        StandInSettings.videoError = true
        tapDraw(activity)
        main.idleFor(Duration.ofMillis(3100))
        // The real sleep and extra idle give a backend answer, if one had been sent, time to land
        // before rewards is checked.
        Thread.sleep(200)
        main.idle()
        assertEquals(1, rewardAdShows())
        assertTrue(user.rewards.isEmpty())

        StandInSettings.videoError = false
        val closed = count("dx_ad_close")
        // Clicked without tapDraw's idle, so tasks run one at a time and stop right after the ad
        // closes, leaving the wheel mid-spin for the next tap.
        activity.findViewById<TextView>(R.id.weepstakes)!!.performClick()
        while (count("dx_ad_close") == closed) main.runOneTask() // the video plays; its reward starts the spin
        // A tap during the spin still shows another reward ad, raising the count to 2, but the
        // rewards list ends with just 0.15.
        tapDraw(activity) // while the wheel spins
        assertEquals(2, rewardAdShows())
        main.idleFor(Duration.ofMillis(3100))
        until("reward") { user.rewards.isNotEmpty() }
        assertEquals(listOf("0.15"), user.rewards)
    }

    @Test
    fun aRewardOfATenthAsksForLoginFirstThenShowsTheRewardAndCloses() {
        // With 0 schedules done and no openid set, the first popup's button asks for WeChat login.
        val activity = open(0)
        val login = spin(activity)
        assertEquals("微信登录", login.text(R.id.btn_confirm))
        login.confirm()
        // The login screen opens with item 2, the extra LoginActivityTest also passes for its page
        // show event.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        assertEquals(2, intent.getIntExtra("item", 0))

        // Once the login popup is dismissed, the reward popup shows 0.3元 even though no login has
        // completed.
        val reward = popup()
        assertTrue(reward.isShowing)
        assertEquals("0.3元", reward.text(R.id.tv_amount))
        reward.confirm()
        assertReportedAndClosed(activity, 0)

        // With an openid set, the next draw skips the login popup and shows its amount at once.
        UserSession.userInfo.openid = "o-signed-in"
        val signedIn = open(1)
        val direct = spin(signedIn)
        assertEquals("0.15元", direct.text(R.id.tv_amount))
        direct.confirm()
        assertReportedAndClosed(signedIn, 1)
    }

    @Test
    fun aSmallerRewardIsPaidToAlipayBindingItOnce() {
        val activity = open(3)
        // With 3 schedules done the amount is the smaller one, and since no Alipay account is
        // bound, the first popup offers binding.
        val bind = spin(activity)
        assertEquals("绑定支付宝", bind.text(R.id.btn_confirm))
        bind.confirm()
        // Waits for a popup other than the bind one, which appears only after BackendStandIn
        // records the binding.
        until("bound") { popup() != bind && popup().isShowing }
        assertTrue(user.alipayBound)
        val cash = popup()
        assertEquals("0.08元", cash.text(R.id.tv_amount))
        cash.confirm()
        assertReportedAndClosed(activity, 3)

        // Bound once, the next small reward goes straight to the cash popup.
        val bound = open(3)
        val direct = spin(bound)
        assertEquals("0.08元", direct.text(R.id.tv_amount))
        direct.confirm()
        assertReportedAndClosed(bound, 3)
    }
}
