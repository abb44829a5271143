/*
 * Hosts the main navigation graph and runs two concerns in the background while it is alive. A
 * self-rescheduling runnable checks for root, ADB and developer settings, and it uploads a
 * labelled record when any of them is on. The activity also observes the whole process lifecycle,
 * so each time the app returns to the foreground it can open SplashActivity over the current top
 * activity. init starts both of these, and onDestroy stops both.
 */
package com.dorlarex.wz.ui.activity

import android.content.Intent
import android.provider.Settings
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import com.airbnb.lottie.CommonUtils
import com.dorlarex.wz.App
import com.dorlarex.wz.databinding.ActivityMainBinding
import com.dorlarex.wz.ui.fragment.ChatFragmentArgs
import com.dorlarex.wz.ui.viewmodels.AscribeViewModel
import com.gyf.immersionbar.ImmersionBar
import com.zhaoxulediandian.chat.R
import dagger.hilt.android.AndroidEntryPoint
import java.util.Date

@AndroidEntryPoint
class MainActivity : BaseActivity<ActivityMainBinding>(), LifecycleObserver {

    /**
     * When interceptSplashAd is set, the next process ON_START skips the splash once and clears
     * the flag.
     */
    companion object {
        // 拦截开屏广告
        var interceptSplashAd = false
    }

    private val ascribeViewModel: AscribeViewModel by viewModels()


    private fun startSafeCheckTimer() {
        // The first check runs 3 seconds after init.
        mHandler.postDelayed(mSafeRunnable, 3000)
    }

    private val mSafeRunnable: Runnable = object : Runnable {
        override fun run() {
            // The next run is queued before the checks, so the cycle repeats every 20 seconds
            // until onDestroy removes the callback.
            mHandler.postDelayed(this, 20000)
            val isRooted = CommonUtils.isRooted()
            val isAdbOn = Settings.Global.getInt(
                App.sContext.contentResolver, Settings.Global.ADB_ENABLED, 0
            ) == 1

            val devOn = Settings.Global.getInt(
                App.sContext.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0
            ) == 1

            // Uses the non-short-circuit or on values that were all read above, and any one flag
            // being on triggers an upload.
            if (isRooted or devOn or isAdbOn) {
                var traceId = ""
                val timeStamp = Date().time
                // This gives 1000..9999 after toInt, so traceId is the millisecond timestamp
                // followed by four digits.
                val randomNum = (Math.random() * 9 + 1) * 1000
                traceId += "${timeStamp}${randomNum.toInt()}"
                // The label is isRooted.isAdbOn.devOn as 1/0, for example "0.1.1".
                var labelStr = StringBuilder()
                if (isRooted)
                    labelStr.append("1")
                else
                    labelStr.append("0")

                labelStr.append(".")

                if (isAdbOn)
                    labelStr.append("1")
                else
                    labelStr.append("0")

                labelStr.append(".")

                if (devOn)
                    labelStr.append("1")
                else
                    labelStr.append("0")

                ascribeViewModel.getUploadBehaviorDTO(traceId, labelStr.toString())
            }
        }
    }

    /**
     * Sets the navigation graph with ChatFragmentArgs for "chat_group.json" as start arguments,
     * then starts the check timer and the process lifecycle observer.
     */
    override fun init() {
        ImmersionBar.with(this).init()
        (supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment) as NavHostFragment).navController
            .setGraph(R.xml.nav_main, ChatFragmentArgs("chat_group.json").toBundle())
        startSafeCheckTimer()
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both are removed here because the handler and the process-wide lifecycle would otherwise
        // keep calling into this destroyed activity.
        mHandler.removeCallbacks(mSafeRunnable)
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
    }

    override fun getVB(): ActivityMainBinding = ActivityMainBinding.inflate(layoutInflater)

    override fun onListenInStateFlow() {

    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = this.findNavController(R.id.my_nav_host_fragment)
        // Falls back to the default up handling when the navigation controller has nothing to pop.
        return navController.navigateUp() || super.onSupportNavigateUp()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun showSplash() {
        CommonUtils.log("Lifecycle.Event.ON_START")
        if (interceptSplashAd) {
            interceptSplashAd = false
            return
        }
        val activity = App.topActivity?.get()
        // The splash is launched from App.topActivity rather than from this activity, and it is
        // skipped when no top activity is known or when that activity is already the welcome or
        // splash screen.
        if (activity == null || activity is WelcomeActivity || activity is SplashActivity) {
            return
        }
        activity.startActivity(
            Intent(activity, SplashActivity::class.java)
        )
    }
}
