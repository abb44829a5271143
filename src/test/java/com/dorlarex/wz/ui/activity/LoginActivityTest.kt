/*
 * Runs the WeChat sign-in flow under Robolectric against BackendStandIn, with each test
 * registering a fresh backend user and putting its appUserId into UserSession before any screen
 * opens. The main test goes from the login button, through the SendAuth request caught as a
 * started activity, to WXEntryActivity receiving a code. It then checks that the openid reaches
 * both the backend user and the session, survives a rerun of App.onCreate, and that returning to
 * the front starts no other screen. The other tests show that an untaken agreement, an absent
 * WeChat install or a denied answer send nothing and save nothing.
 */
package com.dorlarex.wz.ui.activity

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Looper
import backend.BackendStandIn
import cn.thinkingdata.analytics.TDAnalytics
import com.dorlarex.wz.App
import com.dorlarex.wz.bean.UserInfoEntity
import com.dorlarex.wz.utils.KeywordUtils
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.zhaoxulediandian.chat.R
import com.zhaoxulediandian.chat.wxapi.WXEntryActivity
import org.junit.After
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
import org.robolectric.shadows.ShadowToast
import session.UserSession
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
// The SDK's classes carry no stack map frames; instrumenting them makes the JVM verifier accept them.
class LoginActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var user: BackendStandIn.User

    @Before
    fun setUp() {
        BackendStandIn.start()
        // System.nanoTime gives each test its own appUserId, so a user that an earlier test signed
        // in is not reused.
        user = BackendStandIn.User("login-" + System.nanoTime(), null).also { BackendStandIn.users[it.appUserId] = it }
        UserSession.userInfo = UserInfoEntity.DataDTO().apply { appUserId = user.appUserId }
        // Both the login button label and the not-installed toast checked below expect this
        // keyword in their text.
        KeywordUtils.map[KeywordUtils.ConfigKey.WX_KEY_WORD.key()] = "微信"
        // Gives the analytics events read back below a login id; tearDown sets it to null again so
        // it does not carry into later tests.
        TDAnalytics.login("login-test")
        shadowOf(app.packageManager).setApplicationIcon(app.packageName, app.getDrawable(R.mipmap.ic_launcher))
    }

    @After
    fun tearDown() = TDAnalytics.login(null)

    /** Plays the WeChat app's part on this device: its package, signed as the SDK expects. */
    private fun installWeChat() {
        // Reads the certificate string from the SDK's private static field, so the installed
        // package matches whatever signature the SDK compares against.
        val cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
            .getDeclaredField("WX_APP_SIGNATURE").apply { isAccessible = true }.get(null) as String
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            signatures = arrayOf(Signature(cert))
        })
    }

    /**
     * Polls done for up to 10 seconds, idling the main looper between 10 ms sleeps so results
     * posted from backend threads get delivered; the final assertTrue fails the test on timeout.
     */
    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(done())
    }

    @Test
    fun loginFromTapToClosedScreen_keptAcrossARestart_withNoSplashOnReturn() {
        // Without this package the button only shows a toast, as refusalsSendNoRequest shows.
        installWeChat()
        // The chat is open under the login screen and watches the app come back to the front.
        startAppInitializers()
        MainActivity.interceptSplashAd = false
        // The chat screen is paused now and stopped once the login screen is up, as when the login
        // screen covers it.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().pause()
        val controller = Robolectric.buildActivity(LoginActivity::class.java,
            Intent(app, LoginActivity::class.java).putExtra("item", 2)).setup()
        main.stop()
        // Drops whatever setup started, so the next nextStartedActivity call yields only the
        // WeChat request.
        shadowOf(app).clearNextStartedActivities()
        val login = controller.get()
        // The last event must be the page show, carrying the item extra 2 passed in the intent.
        TDAnalytics.events.last().let {
            assertEquals("log_page_show", it.name)
            assertEquals(2, it.properties.getInt("item"))
        }
        assertEquals("微信登录", login.binding.loginButton.text.toString())

        // The agreement starts ticked and WeChat is installed, so the click starts an activity in
        // WeChat's package; SendAuth.Req rebuilt from its extras shows the scope and state sent.
        login.binding.loginButton.performClick()
        val sent = shadowOf(app).nextStartedActivity
        assertEquals("com.tencent.mm", sent.component!!.packageName)
        val req = SendAuth.Req(sent.extras)
        assertEquals("snsapi_userinfo", req.scope)
        assertEquals("wechat_login", req.state)

        // WeChat is in front, then answers with a code: the app comes back with no splash ad.
        controller.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val entryScreen = Robolectric.buildActivity(WXEntryActivity::class.java).setup()
        val entry = entryScreen.get()
        // Creating the entry screen starts nothing, so no splash screen is put over the returning
        // app.
        assertNull(shadowOf(app).nextStartedActivity)
        // The state is echoed from the request; the code goes through to the backend, after which
        // the user's openid must be set both there and in the session.
        entry.onResp(SendAuth.Resp().apply { code = "wx-code-1"; state = req.state })
        waitUntil { entry.isFinishing }
        assertTrue(user.openid.isNotEmpty())
        assertEquals(user.openid, UserSession.userInfo.openid)

        // Brought back to the front, the login screen sees the stored openid and finishes itself.
        controller.restart().resume()
        waitUntil { login.isFinishing }
        controller.pause().stop().destroy()
        main.destroy()
        entryScreen.pause().stop().destroy()
        // Closing all screens ends with the page close event.
        assertEquals("log_page_close", TDAnalytics.events.last().name)

        // A new process starts with an empty session; the app takes the signed-in user back.
        UserSession.userInfo = UserInfoEntity.DataDTO()
        (app as App).onCreate()
        // Both ids come back after the session was emptied and App.onCreate reran, so the
        // signed-in user is stored outside memory.
        assertEquals(listOf(user.appUserId, user.openid), UserSession.userInfo.let { listOf(it.appUserId, it.openid) })
    }

    @Test
    fun refusalsSendNoRequest() {
        // WeChat is not installed in this test, and the agreement starts ticked, so the first tap
        // on ivSelect unticks it, which the radio_button_no background confirms.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.binding.ivSelect.performClick()
        assertEquals(R.mipmap.radio_button_no, shadowOf(login.binding.ivSelect.background).createdFromResId)
        login.binding.loginButton.performClick()
        assertEquals(app.getString(R.string.please_read_and_agree_to_the_user_agreement), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)

        // Agreement ticked again, but WeChat is not installed.
        login.binding.ivSelect.performClick()
        login.binding.loginButton.performClick()
        // The not-installed toast is just the keyword set in setUp.
        assertEquals("微信", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)

        // The agreement and privacy links have empty URLs: WebViewActivity.start refuses them.
        for (link in listOf(login.binding.userPrivateUri, login.binding.privacyPolicyUri)) {
            // Reset first so each assertion reads the toast of this click, not the previous
            // link's.
            ShadowToast.reset()
            link.performClick()
            assertEquals("url 不能为空", ShadowToast.getTextOfLatestToast())
        }
        assertNull(shadowOf(app).nextStartedActivity)
        // None of the refusals closes the login screen.
        assertFalse(login.isFinishing)
    }

    @Test
    fun deniedAnswerSavesNothing() {
        // No request was sent in this test; a denied SendAuth.Resp still finishes the entry screen
        // at once.
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        entry.onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_AUTH_DENIED })
        assertTrue(entry.isFinishing)
        // Idling lets any posted work run before checking that neither the session nor the backend
        // got an openid.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(UserSession.userInfo.openid)
        assertTrue(user.openid.isEmpty())
    }
}
