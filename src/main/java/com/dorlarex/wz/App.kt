/*
 * Application subclass that, on start, stores itself as a static context and restores the user
 * session. It starts the ad SDK only when a stored policy-agreement flag is set, and it tracks the
 * last resumed activity. sContext is lateinit, so any read before onCreate throws.
 */
package com.dorlarex.wz

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.dorlarex.wz.utils.SpUtils
import session.UserSession
import java.lang.ref.WeakReference

/**
 * The application: keeps the application context for code that has none, and a weak reference to
 * the activity in front.
 */
class App : Application() {

    companion object {
        lateinit var sContext: Context

        @JvmField
        var topActivity: WeakReference<Activity>? = null
    }

    override fun onCreate() {
        super.onCreate()
        // Set before anything else, so later code reading sContext finds it.
        sContext = this
        UserSession.restore()
        // With no stored agreement (default false), the ad SDK is not started here.
        if (SpUtils.getBoolean(false, "sp_is_agree_policy")) TTAdSdk.init(this)
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                // Only resume updates the reference, and it is never cleared on pause or destroy.
                // It can therefore point at a finished activity until that activity is collected.
                topActivity = WeakReference(activity)
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}
