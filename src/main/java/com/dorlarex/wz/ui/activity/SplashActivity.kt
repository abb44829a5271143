/*
 * Shows a splash screen with a four-second progress bar while a splash ad loads into adContainer.
 * init finds the views, starts the bar and requests the ad. The ad callback then either finishes
 * the activity or, once the ad has loaded, hides the welcome view and detaches the bar's
 * listeners. The animator is created only after the first layout, so both the load callback and
 * onDestroy check that it exists first.
 */
package com.dorlarex.wz.ui.activity

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Point
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.viewModels
import ad.SplashAdManager
import analytics.AdEventLogger
import com.dorlarex.wz.App
import com.dorlarex.wz.databinding.ActivitySplashBinding
import com.dorlarex.wz.ui.viewmodels.UserViewModel
import com.gyf.immersionbar.ImmersionBar
import com.zhaoxulediandian.chat.R
import common.ScreenUtils
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SplashActivity : BaseActivity<ActivitySplashBinding>() {

    private var mProgress: View? = null
    private var mProgressLayout: LinearLayout? = null
    private lateinit var mValueAnimator: ValueAnimator
    private lateinit var mWelcomeView: View
    private val mUserViewModel by viewModels<UserViewModel>()

    private fun startProgress() {
        // Posting waits for layout, so width holds the container's measured size. The bar then
        // grows from 0 to that width over 4000 ms.
        mProgressLayout!!.post {
            val width = mProgressLayout!!.width.toFloat()
            val layoutParams = mProgress!!.layoutParams
            mValueAnimator = ValueAnimator.ofFloat(0f, width).apply {
                duration = 4000
                addUpdateListener {
                    // Each frame sets the width by reassigning layoutParams, which requests a new
                    // layout.
                    mActivity.runOnUiThread {
                        layoutParams.width = (it.animatedValue as Float).toInt()
                        mProgress!!.layoutParams = layoutParams
                    }
                }
                start()
            }
        }
    }

    /**
     * The ad is sized to the display's full real width, which includes the system bars, and to the
     * screen height from ScreenUtils.
     */
    private fun showSplashAd(adId: String) {
        val adContainer = findViewById<FrameLayout>(R.id.adContainer)
        val instance = SplashAdManager.getInstance()
        instance.userViewModel = mUserViewModel
        val defaultDisplay =
            (App.sContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val point = Point()
        defaultDisplay.getRealSize(point)
        instance.loadSplashAd(
            this,
            adId,
            point.x,
            ScreenUtils.getScreenHeight(),
            adContainer,
            object : SplashAdManager.SplashCallback {
                // The manager calls this when the splash is done. It is the only way out of the
                // screen, because back presses are ignored.
                override fun finish() {
                    mActivity.finish()
                }

                override fun onLoaded() {
                    // A load for any other ID starts one more request with the default ID.
                    if (!TextUtils.equals(adId, "YOUR_SPLASH_AD_ID")) {
                        showSplashAd("YOUR_SPLASH_AD_ID")
                    }
                    // A load answered before the first layout comes before the bar's animator.
                    if (::mValueAnimator.isInitialized) mValueAnimator.removeAllListeners()
                    // Removing the listeners freezes the bar at its current width. The animator
                    // itself keeps running until onDestroy cancels it.
                    mWelcomeView.visibility = View.GONE
                    AdEventLogger.track("ad_kp_show", null)
                }

            })
    }

    override fun getVB() = ActivitySplashBinding.inflate(layoutInflater)

    override fun init() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init()
        mProgressLayout = findViewById(R.id.mProgressLayout)
        mProgress = findViewById(R.id.mProgress)
        mWelcomeView = findViewById(R.id.welcomeView)
        overridePendingTransition(0, 0)
        startProgress()
        showSplashAd("YOUR_SPLASH_AD_ID")
    }


    /**
     * Left empty so the back button cannot leave the splash screen.
     */
    override fun onBackPressed() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Destroyed before the first layout, the bar has no animator yet.
        if (!::mValueAnimator.isInitialized) return
        mValueAnimator.cancel()
        mValueAnimator.removeAllListeners()
    }

    /**
     * No state flows are observed on this screen.
     */
    override fun onListenInStateFlow() {

    }
}
