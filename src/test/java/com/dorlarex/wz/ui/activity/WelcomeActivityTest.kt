/*
 * Tests WelcomeActivity's first and later starts, and holds helpers the other screen tests share:
 * idleUntil and idleFor advance the main looper, and startAppInitializers reruns androidx.startup
 * as a fresh process would. setUp starts BackendStandIn and resets TTAdSdk, analytics, pending ad
 * events and keywords. tearDown closes every screen that open opened and clears
 * attributionSuccess, so no test inherits another's state. Declining the policy sends nothing to
 * the backend, while agreeing starts the SDK and shows a splash ad that leads to
 * AuditingHomeActivity. That screen keeps its tool tabs, or for an ad-attributed install hands
 * over to MainActivity.
 */
package com.dorlarex.wz.ui.activity

import analytics.AdEventLogger
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import backend.BackendStandIn
import cn.thinkingdata.analytics.TDAnalytics
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.dorlarex.wz.App
import com.dorlarex.wz.bean.UserInfoEntity
import com.dorlarex.wz.utils.KeywordUtils
import com.dorlarex.wz.utils.SpUtils
import com.zhaoxulediandian.chat.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import session.UserSession
import java.time.Duration

/** Idles the main looper until [done] holds, waiting for work on other threads (the backend). */
fun idleUntil(done: () -> Boolean) {
    // The check comes before the sleep, so a timeout throws IllegalStateException rather than
    // failing an assertion; the 5 ms sleep gives backend threads time to post before each idle.
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(5)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/**
 * Advances the looper's clock by ms and runs what falls due, without waiting that long in real
 * time.
 */
fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/**
 * Runs the app's androidx.startup initializers for this test's application, as a new process would:
 * AppInitializer and ProcessLifecycleOwner are process-wide, and would keep the first test's
 * application and the counts an earlier test left.
 */
fun startAppInitializers() {
    // Clearing the private singleton makes AppInitializer build a new instance, so initializers
    // run again for this application.
    AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    val owner = ProcessLifecycleOwner.get()
    // Zero counts with pause and stop marked as sent is the state of a process with no started
    // activity, so the next started screen counts as the app coming to the front.
    mapOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true).forEach { (name, value) ->
        ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(owner, value)
    }
    // Creating InitializationProvider runs the initializers, as on process start.
    Robolectric.setupContentProvider(InitializationProvider::class.java)
}

@RunWith(RobolectricTestRunner::class)
class WelcomeActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        BackendStandIn.start()
        // Clearing the private initialised flag means TTAdSdk.init must run again in this test, on
        // agreeing or in App.onCreate.
        TTAdSdk::class.java.getDeclaredField("initialised").apply { isAccessible = true }.setBoolean(null, false)
        TDAnalytics.login(null)
        TDAnalytics.events.clear()
        AdEventLogger.pendingEvents.clear()
        // Emptied so the later-start test can wait for keywords arriving from the cloud config.
        KeywordUtils.map.clear()
    }

    /** Every screen a test opens is closed after it, so the app's foreground count starts again from none. */
    private val opened = ArrayList<ActivityController<*>>()

    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().also { opened.add(it) }.get()

    @After
    fun tearDown() {
        opened.forEach { it.pause().stop().destroy() }
        // attributionSuccess lives in UserSession; reset so one test's result is not seen by the
        // next.
        UserSession.attributionSuccess = null
    }

    private fun popupView(id: Int): View {
        // 100 ms of looper time lets the popup show before it is required to be showing.
        idleFor(100)
        val popup = shadowOf(app).latestPopupWindow
        assertTrue(popup.isShowing)
        return popup.contentView.findViewById(id)
    }

    /** The user taps 同意 on a first start; the splash ad covers the welcome view until a tap closes it. */
    private fun agreeAndCloseTheSplash(): Intent {
        val welcome = open(WelcomeActivity::class.java)
        popupView(R.id.agree).performClick()
        assertTrue(SpUtils.getBoolean(false, "sp_is_agree_policy"))
        // Agreeing starts work on and off the main thread; the idling waits until analytics has a
        // login id from the backend.
        idleFor(1000)
        idleFor(200)
        idleUntil { TDAnalytics.getLoginId() != null }
        idleFor(200)
        // TTAdSdk.init ran on agreeing: the splash ad loads and covers the welcome view.
        val adContainer = welcome.findViewById<ViewGroup>(R.id.adContainer)
        assertEquals(1, adContainer.childCount)
        assertEquals(View.GONE, welcome.findViewById<View>(R.id.welcomeView).visibility)
        idleFor(1000)
        // With the ad still up a second later, nothing has been started; only the tap leads on.
        assertNull(shadowOf(app).nextStartedActivity)
        adContainer.getChildAt(0).performClick()
        assertTrue(welcome.isFinishing)
        // Returns the intent for AuditingHomeActivity so the caller can open it as the app would.
        return shadowOf(app).nextStartedActivity.also { assertEquals(AuditingHomeActivity::class.java.name, it.component!!.className) }
    }

    @Test
    fun firstStartAsksForTheAgreementThenGoesToTheToolTabs() {
        // Declined, nothing reaches the backend: not the cloud config, not the safety check (ADB is on).
        Settings.Global.putInt(app.contentResolver, Settings.Global.ADB_ENABLED, 1)
        BackendStandIn.requests.clear()
        val declined = open(WelcomeActivity::class.java)
        popupView(R.id.decline).performClick()
        assertTrue(declined.isFinishing)
        assertFalse(SpUtils.getBoolean(false, "sp_is_agree_policy"))
        // 3.5 seconds of looper time and a real sleep give any delayed or backend call time to
        // show up in requests.
        idleFor(3500)
        Thread.sleep(300)
        assertEquals(emptyList<String>(), BackendStandIn.requests)

        val home = open(AuditingHomeActivity::class.java, agreeAndCloseTheSplash())
        assertFalse(home.isFinishing)
        // A first start not made through an ad ends with attribution false.
        assertEquals(false, UserSession.attributionSuccess)
        assertNotNull(home.supportFragmentManager.findFragmentById(R.id.tab_container))
    }

    @Test
    fun firstStartOfAnInstallThroughAnAdGoesToTheChat() {
        // This ANDROID_ID is listed in adInstalls, so BackendStandIn attributes the install to an
        // ad.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "ad-device-1")
        BackendStandIn.adInstalls.add("ad-device-1")
        // Rerunning the initializers lets ProcessLifecycleOwner see this test's screens come to
        // the front.
        startAppInitializers()
        val home = open(AuditingHomeActivity::class.java, agreeAndCloseTheSplash())
        // Home finishes at once and starts MainActivity instead of showing its tabs.
        assertTrue(home.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // The chat opens while the app is in front: its foreground splash does not cover it.
        open(MainActivity::class.java)
        idleFor(100)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun laterStartSkipsThePopupAndHandlesTheAscribeResult() {
        // The agreement is already stored and App.onCreate reruns, as on a later process start: no
        // popup, and the SDK starts with the app.
        SpUtils.putBoolean("sp_is_agree_policy", true)
        (app as App).onCreate()
        // Tracked before any login id exists, so it waits in pendingEvents and must later be the
        // first event sent.
        AdEventLogger.track("before_login", null)
        // Stale values that handling the ascribe result must clear to null.
        UserSession.advertPlanId = "stale"
        UserSession.ascribeResultCode = 5
        val welcome = open(WelcomeActivity::class.java)
        idleFor(200)
        assertNull(shadowOf(app).latestPopupWindow)
        idleUntil { TDAnalytics.getLoginId() != null && KeywordUtils.map.isNotEmpty() }
        assertEquals(UserSession.userInfo.appUserId, TDAnalytics.getLoginId())
        // The install's appUserId is kept for the next process.
        UserSession.userInfo = UserInfoEntity.DataDTO()
        UserSession.restore()
        assertEquals(TDAnalytics.getLoginId(), UserSession.userInfo.appUserId)
        assertEquals("微信", KeywordUtils.getKeyword("wx_key_word"))
        assertTrue(AdEventLogger.pendingEvents.isEmpty())
        assertEquals("before_login", TDAnalytics.events[0].name)
        idleUntil { TDAnalytics.events.any { it.name == "ascribe_result" } }
        assertNull(UserSession.advertPlanId)
        assertNull(UserSession.ascribeResultCode)
        // Result code 5 leaves attribution false.
        assertEquals(false, UserSession.attributionSuccess)
        // The SDK started with the app, so the splash ad shows; its end opens home.
        idleFor(200)
        // Tapping the splash ad ends it and opens AuditingHomeActivity.
        welcome.findViewById<ViewGroup>(R.id.adContainer).getChildAt(0).performClick()
        assertEquals(AuditingHomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
