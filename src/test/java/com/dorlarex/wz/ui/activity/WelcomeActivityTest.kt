package com.dorlarex.wz.ui.activity

import analytics.AdEventLogger
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import backend.BackendStandIn
import cn.thinkingdata.analytics.TDAnalytics
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.dorlarex.wz.App
import com.dorlarex.wz.utils.KeywordUtils
import com.dorlarex.wz.utils.SpUtils
import com.zhaoxulediandian.chat.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import session.UserSession
import java.time.Duration

/** Idles the main looper until [done] holds, waiting for work on other threads (the backend). */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(5)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

@RunWith(RobolectricTestRunner::class)
class WelcomeActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        BackendStandIn.start()
        TTAdSdk::class.java.getDeclaredField("initialised").apply { isAccessible = true }.setBoolean(null, false)
        TDAnalytics.login(null)
        TDAnalytics.events.clear()
        AdEventLogger.pendingEvents.clear()
        KeywordUtils.map.clear()
    }

    private fun popupView(id: Int): View {
        idleFor(100)
        val popup = shadowOf(app).latestPopupWindow
        assertTrue(popup.isShowing)
        return popup.contentView.findViewById(id)
    }

    @Test
    fun firstStartAsksForTheAgreementThenGoesHomeWhenTheSplashEnds() {
        val declined = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        popupView(R.id.decline).performClick()
        assertTrue(declined.isFinishing)
        assertFalse(SpUtils.getBoolean(false, "sp_is_agree_policy"))

        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        popupView(R.id.agree).performClick()
        assertTrue(SpUtils.getBoolean(false, "sp_is_agree_policy"))
        idleFor(1000)
        idleFor(200)
        idleUntil { TDAnalytics.getLoginId() != null }
        idleFor(200)
        // TTAdSdk.init ran on agreeing: the splash ad loads and covers the welcome view.
        val adContainer = welcome.findViewById<ViewGroup>(R.id.adContainer)
        assertEquals(1, adContainer.childCount)
        assertEquals(View.GONE, welcome.findViewById<View>(R.id.welcomeView).visibility)
        idleFor(1000)
        assertNull(shadowOf(app).nextStartedActivity)
        adContainer.getChildAt(0).performClick()
        assertEquals(AuditingHomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(welcome.isFinishing)
    }

    @Test
    fun laterStartSkipsThePopupAndHandlesTheAscribeResult() {
        SpUtils.putBoolean("sp_is_agree_policy", true)
        (app as App).onCreate()
        AdEventLogger.track("before_login", null)
        UserSession.advertPlanId = "stale"
        UserSession.ascribeResultCode = 5
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        idleFor(200)
        assertNull(shadowOf(app).latestPopupWindow)
        idleUntil { TDAnalytics.getLoginId() != null && KeywordUtils.map.isNotEmpty() }
        assertEquals(UserSession.userInfo.appUserId, TDAnalytics.getLoginId())
        assertEquals("微信", KeywordUtils.getKeyword("wx_key_word"))
        assertTrue(AdEventLogger.pendingEvents.isEmpty())
        assertEquals("before_login", TDAnalytics.events[0].name)
        idleUntil { TDAnalytics.events.any { it.name == "ascribe_result" } }
        assertNull(UserSession.advertPlanId)
        assertNull(UserSession.ascribeResultCode)
        assertEquals(false, UserSession.attributionSuccess)
        // The SDK started with the app, so the splash ad shows; its end opens home.
        idleFor(200)
        welcome.findViewById<ViewGroup>(R.id.adContainer).getChildAt(0).performClick()
        assertEquals(AuditingHomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
