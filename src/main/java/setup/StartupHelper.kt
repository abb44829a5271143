/*
 * The flag is saved before the SDK starts, so it stays set even if init throws; TTAdSdk gets the
 * application context rather than the activity.
 */
package setup

import android.app.Activity
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.dorlarex.wz.utils.SpUtils

/**
 * What runs once the user has agreed to the user agreement and privacy policy: the agreement is
 * remembered, so later starts skip the popup, and the SDKs that wait for consent start.
 */
object StartupHelper {
    @JvmStatic
    fun onPolicyAgreed(activity: Activity) {
        SpUtils.putBoolean("sp_is_agree_policy", true)
        TTAdSdk.init(activity.applicationContext)
    }
}
