/*
 * Runs the launch screen. Once the policy is accepted, it animates a 30-second progress bar and
 * requests attribution and cloud config. When the attribution result arrives, it logs in to
 * analytics, replays queued ad events, stores the result in UserSession, loads a splash ad and
 * speeds the bar up to finish in 500 ms. Home opens when the bar ends or the ad finishes. A loaded
 * ad removes the bar's end listener, so only the ad leads home. mValueAnimator is shared by all
 * these steps and onDestroy.
 */
package com.dorlarex.wz.ui.activity

import ad.SplashAdManager
import analytics.AdEventLogger
import analytics.AscribeTask
import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Point
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.viewModels
import cn.thinkingdata.analytics.TDAnalytics
import com.dorlarex.wz.App
import com.dorlarex.wz.databinding.ActivityWelcomeBinding
import com.dorlarex.wz.ui.dialog.AgreementPopup
import com.dorlarex.wz.ui.viewmodels.AscribeViewModel
import com.dorlarex.wz.ui.viewmodels.UserViewModel
import com.dorlarex.wz.utils.FlowObserver
import com.dorlarex.wz.utils.SpUtils
import com.gyf.immersionbar.ImmersionBar
import com.zhaoxulediandian.chat.R
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import session.UserSession
import setup.StartupHelper
import common.ScreenUtils
import java.util.concurrent.TimeUnit
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Position ID for every splash ad request; onLoaded compares the requested ID with it.
 */
private const val AD_SPLASH_ID = "YOUR_SPLASH_POS_ID"

@AndroidEntryPoint
class WelcomeActivity : BaseActivity<ActivityWelcomeBinding>() {
    private lateinit var mProgressLayout: LinearLayout
    private lateinit var mProgress: View
    private lateinit var mWelcomeView: View
    private val ascribeViewModel: AscribeViewModel by viewModels()
    /**
     * The same instance is handed to SplashAdManager in showSplashAd.
     */
    val userViewModel: UserViewModel by viewModels()

    override fun init() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init()

        mProgressLayout = findViewById(R.id.mProgressLayout)
        mProgress = findViewById(R.id.mProgress)
        mWelcomeView = findViewById(R.id.welcomeView)
        // A failed read counts as not agreed, so the agreement popup is shown.
        val accepted = try {
            SpUtils.getBoolean(false, "sp_is_agree_policy")
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        if (accepted) {
            start()
        } else {
            // scheduleStart runs only when the popup invokes its callback, so nothing loads before
            // that.
            AgreementPopup(mActivity) { scheduleStart() }.show()
        }
        // Passing 0 for both animations turns off the transition for this screen.
        overridePendingTransition(0, 0)
    }

    private fun start() {
        startProgress()
        ascribeViewModel.ascribeReport()
        userViewModel.getCloudConfig()
    }

    private fun showSplashAd(posId: String) {
        val adContainer = findViewById<FrameLayout>(R.id.adContainer)
        SplashAdManager.getInstance().userViewModel = userViewModel
        // 屏幕真实宽度
        val display = (App.sContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val point = Point()
        display.getRealSize(point)
        SplashAdManager.getInstance().loadSplashAd(this, posId, point.x, ScreenUtils.getScreenHeight(), adContainer, object :
            SplashAdManager.SplashCallback {
            override fun onLoaded() {
                if (!TextUtils.equals(posId, AD_SPLASH_ID)) {
                    showSplashAd(AD_SPLASH_ID)
                }
                // Drops the end listener so the bar finishing no longer opens home; the update
                // listener stays, and the ad's finish callback opens home instead.
                mValueAnimator.removeAllListeners()
                mWelcomeView.visibility = View.GONE
                AdEventLogger.track("ad_kp_show", null)
            }

            // Called by SplashAdManager when the ad is done; once onLoaded has run, this is the
            // way home.
            override fun finish() {
                openHome()
            }
        })
    }

    override fun onListenInStateFlow() {
        ascribeViewModel.getStateFlow(this, ascribeViewModel.userAscribeDTO) { userAscribeDTO ->
            binding.welcomeView.postDelayed({
                showSplashAd(AD_SPLASH_ID)
            }, 200)

            // Events queued before the user ID was known are tracked after login, then the list is
            // cleared so they are not sent again.
            val actionList = AdEventLogger.pendingEvents
            TDAnalytics.login(userAscribeDTO.appUserId)
            TDAnalytics.enableAutoTrack(51)
            for (action in actionList) {
                AdEventLogger.track(action.first, action.second)
            }

            actionList.clear()
            // AscribeTask is dispatched straight to the Default pool, off the main thread.
            Dispatchers.Default.dispatch(EmptyCoroutineContext, AscribeTask(0, userAscribeDTO))

            UserSession.advertPlanId = userAscribeDTO.advertPlanId
            UserSession.ascribeResultCode = userAscribeDTO.ascribeResultCode
            UserSession.attributionSuccess = userAscribeDTO.attributionSuccess

            // Posted like startProgress, so it runs after the bar's animator exists.
            mProgressLayout.postDelayed({ handleAscribeResult() }, 200)
        }
        // Each cloud config value goes to CloudConfigHandler, which copies its keys into
        // KeywordUtils.map.
        FlowObserver.observe(this, userViewModel.cloudConfigDTO, CloudConfigHandler)
    }

    private fun startProgress() {
        // Waiting 200 ms lets the layout be measured; before that its width may still be 0 and the
        // bar could not grow.
        mProgressLayout.postDelayed({
            val maxWidth = mProgressLayout.width
            val layoutParams = mProgress.layoutParams
            // Example: a 600 px track makes the bar grow by 20 px per second over 30 s.
            mValueAnimator = ValueAnimator.ofFloat(0f, maxWidth.toFloat())
            mValueAnimator.duration = TimeUnit.SECONDS.toMillis(30L) //进度条动画时长 30 秒
            mValueAnimator.addUpdateListener { valueAnimator ->
                mActivity.runOnUiThread {
                    val value = valueAnimator.animatedValue as Float
                    layoutParams.width = value.toInt()
                    mProgress.layoutParams = layoutParams
                }
            }
            mValueAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                // If no attribution result or ad arrives, home opens after the full 30 s.
                override fun onAnimationEnd(animation: Animator) {
                    openHome()
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })
            mValueAnimator.start()
        }, 200)
    }

    private fun handleAscribeResult() {
        // Example: with the bar at 180 px of 600 px, it now runs from 180 to 600 in 500 ms, and
        // its end opens home unless an ad has loaded first.
        mValueAnimator.setFloatValues(
            mProgress.width.toFloat(),
            mProgressLayout.width.toFloat()
        )
        mValueAnimator.duration = 500
        mValueAnimator.start()
    }

    /**
     * Created inside the delayed post in startProgress. handleAscribeResult, the ad's onLoaded and
     * onDestroy reuse it, so they rely on that post having run.
     */
    private lateinit var mValueAnimator: ValueAnimator // 进度条动画

    private fun scheduleStart() {
        StartupHelper.onPolicyAgreed(mActivity)
        // The progress, attribution and config requests begin one second after onPolicyAgreed.
        Handler(Looper.getMainLooper()).postDelayed({ start() }, 1000)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The animator exists only after the delayed post has run. Dropping its listeners first
        // stops the cancel's end event from opening home; cancelling stops the bar's updates.
        if (::mValueAnimator.isInitialized) mValueAnimator.apply { removeAllListeners(); cancel() }
    }

    /**
     * Finishing this activity keeps it out of the back stack once home is open.
     */
    fun openHome() {
        openActivity(mActivity, AuditingHomeActivity::class.java)
        mActivity.finish()
    }

    override fun getVB(): ActivityWelcomeBinding = ActivityWelcomeBinding.inflate(layoutInflater)
}
