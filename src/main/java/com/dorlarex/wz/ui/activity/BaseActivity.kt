/*
 * Base screen for view-binding activities: it fixes the font scale, builds the layout and runs a
 * repeating device check. onCreate sets up the binding, then calls init and onListenInStateFlow in
 * that order. After the privacy policy is accepted, it first checks 3 s later and then every 20 s
 * on the main looper until onDestroy removes the task. Each check reads the root status and two
 * global settings, and reports them through UserViewModel when any of them is set.
 */
package com.dorlarex.wz.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.CommonUtils
import com.dorlarex.wz.App
import com.dorlarex.wz.ui.viewmodels.UserViewModel
import com.dorlarex.wz.utils.SpUtils
import java.util.Date
import java.util.concurrent.TimeUnit

abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {

    /**
     * Bound to the main looper, so mSafeRunnable runs on the UI thread and can outlive the
     * activity unless removed.
     */
    val mHandler = Handler(Looper.getMainLooper())

    /**
     * Set to this in onCreate, so reading it earlier throws.
     */
    lateinit var mActivity: Activity

    companion object {
        private const val TAG = "BaseActivity"
    }

    /**
     * Sets fontScale to 1 so the system font size setting does not resize this activity's text.
     */
    private fun getConfigurationContext(context: Context): Context {
        val configuration: Configuration = context.resources.configuration
        configuration.fontScale = 1f
        return context.createConfigurationContext(configuration)
    }

    /**
     * Called once in onCreate, before setContentView, to supply the binding whose root becomes the
     * content view.
     */
    abstract fun getVB(): VB
    lateinit var binding: VB

    /**
     * Created lazily and scoped to this activity, so the first use is in startSafeCheckTimer.
     */
    private val viewModel : UserViewModel by viewModels()

    private fun startSafeCheckTimer() {
        // Collects the reporting results only to log them.
        viewModel.getStateFlow(this, viewModel.reportDebugModeDTO) {
            Log.d(TAG, "startSafeCheckTimer: $it")
        }
        mHandler.postDelayed(mSafeRunnable, TimeUnit.SECONDS.toMillis(3))
    }

    private fun stopSafeCheckTimer() {
        // The runnable posts itself again on each run, so removing this one instance stops the
        // whole cycle.
        mHandler.removeCallbacks(mSafeRunnable)
    }

    private val mSafeRunnable: Runnable = object : Runnable {
        override fun run() {
            // 再次提交定时任务
            mHandler.postDelayed(this, TimeUnit.SECONDS.toMillis(20))

            Log.d("checkDebugMode", "mSafeRunnable")

            var ret = false
            val checkRootByRootBeer = CommonUtils.isRooted()
            if (checkRootByRootBeer) {
                ret = true
            }
            val adbEnabled = Settings.Global.getInt(App.sContext.contentResolver,
                Settings.Global.ADB_ENABLED, 0)
            val devSettingsEnabled = Settings.Global.getInt(App.sContext.contentResolver,
                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0)
            // The report is "a.b.c", each part 1 or 0, for CommonUtils.isRooted(), ADB_ENABLED and
            // DEVELOPMENT_SETTINGS_ENABLED, e.g. "0.1.1". It is sent only when at least one part
            // is 1.
            var reportStr = StringBuilder()
            if (ret) {
                reportStr.append("1.")
            } else {
                reportStr.append("0.")
            }
            if (adbEnabled == 1) {
                ret = true
                reportStr.append("1.")
            } else {
                reportStr.append("0.")
            }
            if (devSettingsEnabled == 1) {
                ret = true
                reportStr.append("1")
            } else {
                reportStr.append("0")
            }
            if (ret) {
                // Builds the current time in milliseconds followed by four digits: Math.random()
                // is in [0,1), so the suffix is 1000 to 9999, e.g. 0.5 gives (0.5*9+1)*1000 =
                // 5500.
                val traceId = "" + Date().time +((Math.random() * 9 + 1) * 1000).toInt()
                viewModel.reportDebugMode(traceId, reportStr.toString())
            }
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // The configuration is replaced before super runs, so all of this activity's resources use
        // the fixed scale.
        super.attachBaseContext(getConfigurationContext(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = getVB()
        setContentView(binding.root)
        mActivity = this

        // init runs after binding and mActivity are set, so subclasses can use both there.
        init()
        onListenInStateFlow()
        // The check calls the backend, so it waits until the user has agreed to the policy.
        if (SpUtils.getBoolean(false, "sp_is_agree_policy")) startSafeCheckTimer()
    }

    abstract fun init()

    abstract fun onListenInStateFlow()

    override fun onDestroy() {
        super.onDestroy()
        // Without this, the main-looper handler would keep running the check after the screen is
        // gone.
        stopSafeCheckTimer()
    }

    /**
     * @description 检测权限
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 0) {
            for (result in grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    return
                }
            }
        }
    }

    /**
     * 跳转Activity，无返回
     *
     * @param context        上下文
     * @param activityClass  跳转Activity
     */
    fun openActivity(
        context: Context,
        activityClass: Class<*>?
    ) {
        val intent = Intent(context, activityClass)
        context.startActivity(intent)
    }

    fun setTitleBarMarginTop(titleBarView: View) {
        val layoutParams = titleBarView.layoutParams as ViewGroup.MarginLayoutParams
        val topMargin = layoutParams.topMargin
        // A missing resource gives id 0, which leaves the margin as it is. Otherwise the status
        // bar height is added to the current margin, e.g. 10 px + 63 px = 73 px, so each call adds
        // it again.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        layoutParams.topMargin =
            topMargin + if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
    }
}
