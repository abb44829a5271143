/*
 * Robolectric tests of the reward, splash and feed ad managers against a TTAdSdk whose results
 * StandInSettings steers. A non-null failMessage fails loads or rendering with failCode, and
 * videoError and rewardValid decide how a video ends. SDK callbacks run only when the main looper
 * is idled, so tests call idle() between a request and its check. setUp resets settings, event
 * lists and singletons so no test sees another's cached ad.
 */
package ad

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import analytics.AdEventLogger
import analytics.AdScenes
import cn.thinkingdata.analytics.TDAnalytics
import com.bytedance.sdk.openadsdk.StandInSettings
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.dorlarex.wz.ui.viewmodels.UserViewModel
import com.dorlarex.wz.utils.SpUtils
import com.zhaoxulediandian.chat.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AdManagersTest {
    private lateinit var activity: AppCompatActivity
    private lateinit var userViewModel: UserViewModel
    private lateinit var container: FrameLayout

    @Before
    fun setUp() {
        // setup() takes the activity through create, start and resume, giving a started lifecycle
        // owner with a window.
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        userViewModel = ViewModelProvider(activity)[UserViewModel::class.java]
        container = FrameLayout(activity)
        activity.setContentView(container)
        TTAdSdk.init(activity)
        // Defaults: loads and renders succeed, videos play through, rewards are valid. failCode is
        // not reset, so tests that set failMessage set it too.
        StandInSettings.failMessage = null
        StandInSettings.videoError = false
        StandInSettings.rewardValid = true
        // Cleared so names() lists only this test's events.
        AdEventLogger.pendingEvents.clear()
        TDAnalytics.events.clear()
        // Dropping the instances makes getInstance build fresh managers; FeedAdManager.instance is
        // assigned directly because tests read that field.
        RewardAdManager.instance = null
        SplashAdManager.instance = null
        FeedAdManager.instance = FeedAdManager()
    }

    /**
     * Runs every task queued on the paused main looper, including SDK callbacks and anything they
     * post.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The events sent, or waiting for the TDAnalytics login. */
    private fun events() = AdEventLogger.pendingEvents.map { it.first to it.second } +
        TDAnalytics.events.map { it.name to it.properties }

    /**
     * The latest event of that name; fails with an exception if none exists or its properties are
     * null.
     */
    private fun event(name: String): JSONObject = events().last { it.first == name }.second!!

    private fun names() = events().map { it.first }

    /**
     * -1 means the key was never written.
     */
    private fun lastFeedEcpm() = activity.getSharedPreferences(SpUtils.FILE_NAME, Context.MODE_PRIVATE)
        .getFloat("sp_last_feed_ecpm", -1f)

    /**
     * Hands the manager the test's view model each time it is fetched.
     */
    private fun rewardManager() = RewardAdManager.getInstance().also { it.userViewModel = userViewModel }

    private class Outcome : RewardAdManager.RewardCallback {
        var rewarded: Float? = null
        var notRewarded = false
        override fun onRewarded(reward: Float) { rewarded = reward }
        override fun onNotRewarded() { notRewarded = true }
    }

    @Test
    fun rewardVideo_readyOnceCached_playsAndRewardsEcpmOver100() {
        val manager = rewardManager()
        // The first check starts a load, shows the loading toast and answers false.
        assertFalse(manager.checkAdReady(activity))
        assertEquals(activity.getString(R.string.reward_loading), ShadowToast.getTextOfLatestToast())
        idle()
        assertTrue(manager.checkAdReady(activity))

        val outcome = Outcome()
        manager.showRewardAd(AdScenes.REWARD_VIDEO, activity, outcome)
        idle()
        // The reward is ecpm / 100: the SDK reports ecpm 1500, so 15.
        assertEquals(15f, outcome.rewarded)
        assertFalse(outcome.notRewarded)
        // The second request comes right after the show, and its cached event only after close.
        assertEquals(listOf("dx_ad_request", "dx_ad_cached", "dx_ad_show", "dx_ad_request",
            "dx_ad_arrived", "dx_ad_complete", "dx_ad_close", "dx_ad_cached"), names())
        assertEquals("1500", event("dx_ad_show").getString("ecpm"))
        assertEquals(AdScenes.REWARD_VIDEO, event("dx_ad_close").getString("scene"))
        // The show preloaded the next ad.
        assertNull(manager.showingAd)
        assertTrue(manager.checkAdReady(activity))
    }

    @Test
    fun rewardVideo_loadFailure_videoError_andExpiry() {
        val manager = rewardManager()
        StandInSettings.failCode = 20001
        StandInSettings.failMessage = "no fill"
        manager.checkAdReady(activity)
        idle()
        // A failed load leaves nothing cached, so the check stays false.
        assertFalse(manager.checkAdReady(activity))
        assertEquals(20001, event("dx_ad_load_fail").getInt("error_code"))

        StandInSettings.failMessage = null
        // With the failure cleared, the check still answers false but starts a new load that
        // idle() completes.
        assertFalse(manager.checkAdReady(activity))
        idle()
        assertTrue(manager.checkAdReady(activity))
        // A video error, then a video played to the end whose reward the network reports invalid.
        for ((error, valid) in listOf(true to true, false to false)) {
            StandInSettings.videoError = error
            StandInSettings.rewardValid = valid
            val outcome = Outcome()
            manager.showRewardAd(AdScenes.REWARD_VIDEO, activity, outcome)
            idle()
            // Both cases must end in onNotRewarded with no reward value.
            assertNull(outcome.rewarded)
            assertTrue(outcome.notRewarded)
        }
        StandInSettings.rewardValid = true
        assertTrue("dx_ad_error" in names())

        // The show cached the next ad; once it is older than the expiry it is dropped.
        assertNotNull(manager.cachedAd)
        // Moves the cache time 46 hours back, past the expiry, without waiting.
        RewardAdManager.lastCachedTime -= TimeUnit.HOURS.toMillis(46)
        assertFalse(manager.checkAdReady(activity))
        assertNull(manager.cachedAd)
    }

    @Test
    fun splash_showsInContainer_andFinishesWhenClosed() {
        var loaded = false
        var finished = false
        val manager = SplashAdManager.getInstance()
        manager.userViewModel = userViewModel
        manager.loadSplashAd(activity, "YOUR_SPLASH_AD_ID", 1080, 1920, container, object : SplashAdManager.SplashCallback {
            override fun finish() { finished = true }
            override fun onLoaded() { loaded = true }
        })
        idle()
        assertTrue(loaded)
        assertSame(manager.splashAd.splashView, container.getChildAt(0))
        assertEquals(listOf("dx_ad_request", "dx_ad_cached", "dx_ad_show"), names())
        assertFalse(finished)

        // A click on the splash view closes it here, which must call finish.
        container.getChildAt(0).performClick()
        assertTrue(finished)
        assertEquals("1500", event("dx_ad_close").getString("ecpm"))
        // No scene was passed to loadSplashAd, so the splash close event uses "冷启动" on its own.
        assertEquals("冷启动", event("dx_ad_close").getString("scene"))
    }

    @Test
    fun splash_loadFailure_finishesAndIsReported() {
        var finished = false
        StandInSettings.failCode = 4011
        StandInSettings.failMessage = "timeout"
        SplashAdManager.getInstance().loadSplashAd(activity, "YOUR_SPLASH_AD_ID", 1080, 1920, container, object : SplashAdManager.SplashCallback {
            override fun finish() { finished = true }
            override fun onLoaded() { throw AssertionError("loaded") }
        })
        idle()
        assertTrue(finished)
        assertEquals(0, container.childCount)
        assertEquals("timeout", event("dx_ad_load_fail").getString("error_msg"))
    }

    @Test
    fun feed_rendersIntoContainer_andStoresEcpmOver100() {
        // The first request has no ad yet; it starts a load that idle() completes.
        assertNull(FeedAdManager.instance.getFeedAd(activity))
        idle()
        val ad = FeedAdManager.instance.getFeedAd(activity)!!
        // Hidden first so the next check proves rendering makes the container visible.
        container.visibility = View.GONE
        FeedAdManager2.getInstance().userViewModel = userViewModel
        FeedAdManager2.getInstance().renderExpressAd(activity, container, ad, 1)
        idle()
        assertSame(ad.adView, container.getChildAt(0))
        assertEquals(View.VISIBLE, container.visibility)
        // The stored value is ecpm / 100: 1500 gives 15.
        assertEquals(15f, lastFeedEcpm())
        assertEquals("104144381", event("dx_ad_show").getString("codeId"))
        // The hand-out started loading the next ad.
        assertNotSame(ad, FeedAdManager.instance.getFeedAd(activity))
    }

    @Test
    fun feed_renderFailure_storesTen() {
        FeedAdManager.instance.getFeedAd(activity)
        idle()
        val ad = FeedAdManager.instance.getFeedAd(activity)!!
        // Set only after the ad has loaded, so the render fails but the load did not.
        StandInSettings.failMessage = "render error"
        FeedAdManager2.getInstance().renderExpressAd(activity, container, ad, 1)
        idle()
        // A failed render stores 10 in place of an ecpm-based value.
        assertEquals(10f, lastFeedEcpm())
        assertEquals(0, container.childCount)
    }
}
