/*
 * Checks two things in SplashActivity. First, that its splash ad lays out over the progress bar,
 * hides the welcome view and finishes the screen when tapped. Second, that its safety check, run
 * against BackendStandIn with the policy agreed and ADB and developer settings off, sends exactly
 * one report/debug report after ADB is switched on. ShadowRootBeer keeps root detection from
 * raising a flag of its own, so only the ADB setting can cause the report.
 */
package com.dorlarex.wz.ui.activity

import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import backend.BackendStandIn
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.dorlarex.wz.utils.SpUtils
import com.scottyab.rootbeer.RootBeer
import com.zhaoxulediandian.chat.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import session.UserSession

/** This host has /usr/bin/su; the safety test runs on a device that is not rooted. */
@Implements(RootBeer::class)
class ShadowRootBeer {
    @Implementation
    fun isRooted() = false
}

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun showsTheSplashAdOverTheBarAndFinishesWithIt() {
        // Initialising the ad SDK with the application lets the splash ad load into adContainer.
        TTAdSdk.init(app)
        // Closed before its first layout, while the bar has no animator yet.
        Robolectric.buildActivity(SplashActivity::class.java).create().destroy()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // One second of looper time lets the bar lay out and the ad attach before the checks.
        idleFor(1000)
        assertTrue(splash.findViewById<View>(R.id.mProgress).width > 0)
        assertEquals(View.GONE, splash.findViewById<View>(R.id.welcomeView).visibility)
        splash.findViewById<ViewGroup>(R.id.adContainer).getChildAt(0).performClick()
        assertTrue(splash.isFinishing)
    }

    @Test
    @Config(shadows = [ShadowRootBeer::class], instrumentedPackages = ["com.scottyab.rootbeer"])
    fun safetyCheckReportsOnlyWhenAFlagIsSet() {
        BackendStandIn.start()
        // Cleared so reports left by other tests in the same process do not count.
        BackendStandIn.reports.clear()
        BackendStandIn.users["900001"] = BackendStandIn.User("900001", null)
        // The session's appUserId names a user registered in BackendStandIn.users.
        UserSession.userInfo.appUserId = "900001"
        SpUtils.putBoolean("sp_is_agree_policy", true)
        // Both flags start off, so the first check finds nothing to report.
        Settings.Global.putInt(app.contentResolver, Settings.Global.ADB_ENABLED, 0)
        Settings.Global.putInt(app.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        idleFor(3000)
        // Turned on after start; the check run during the 20 seconds of looper time that follow
        // must see it.
        Settings.Global.putInt(app.contentResolver, Settings.Global.ADB_ENABLED, 1)
        idleFor(20_000)
        idleUntil { BackendStandIn.reports["report/debug"] != null }
        val reports = BackendStandIn.reports["report/debug"]!!
        assertEquals(1, reports.size)
        assertEquals("0.1.0", reports[0].get("label").asString)
    }
}
