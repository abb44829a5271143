/*
 * Loads, caches and shows one rewarded video ad through the ad SDK, and reports each lifecycle
 * stage to analytics. loadRewardAd fills cachedAd and stamps lastCachedTime. checkAdReady drops an
 * ad older than cacheExpiryMillis and starts a new load when none is ready. showRewardAd moves the
 * cached ad into showingAd and attaches a listener. That listener records the show's eCPM in
 * showEcpm, preloads the next ad once the current one appears, and tells the caller on close
 * whether rewardEarned was set.
 */
package ad

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import cn.thinkingdata.analytics.TDAnalytics
import com.airbnb.lottie.CommonUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.dorlarex.wz.thinkevent.AdType
import com.dorlarex.wz.ui.viewmodels.UserViewModel
import com.zhaoxulediandian.chat.R
import analytics.AdEventLogger
import common.ToastUtil
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject

class RewardAdManager {

    /**
     * Ad that is loaded but not yet shown; set by onRewardVideoCached, cleared on expiry in
     * checkAdReady or when showRewardAd takes it.
     */
    var cachedAd: TTRewardVideoAd? = null
    /**
     * Ad on screen or last shown; onAdClose and onVideoError destroy and clear it, otherwise
     * showRewardAd reuses it when nothing new is cached.
     */
    var showingAd: TTRewardVideoAd? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set from onRewardArrived and read in onAdClose to choose between onRewarded and
     * onNotRewarded.
     */
    var rewardEarned = false
    /**
     * eCPM details captured in onAdShow; the other listener callbacks report their events only
     * while this is non-null.
     */
    var showEcpm: MediationAdEcpmInfo? = null
    /**
     * Placement label passed to showRewardAd and attached to every reported event.
     */
    var scene: String? = null
    /**
     * Must be assigned before an ad is shown, because onAdShow reports eCPM through it.
     */
    lateinit var userViewModel: UserViewModel

    companion object {
        @JvmField
        var instance: RewardAdManager? = null

        /**
         * Time of the last successful cache; it starts at class load, so expiry before the first
         * load is measured from then.
         */
        var lastCachedTime: Long = System.currentTimeMillis()
        val cacheExpiryMillis = TimeUnit.HOURS.toMillis(45) // Convert 45 hours to milliseconds

        /**
         * Creates the instance on the first call and returns that same one afterwards.
         */
        @JvmStatic
        fun getInstance(): RewardAdManager {
            if (instance == null) {
                instance = RewardAdManager()
            }
            return instance!!
        }
    }

    /**
     * Starts an asynchronous load; the ad reaches cachedAd only later through onRewardVideoCached,
     * so callers must check readiness again.
     */
    fun loadRewardAd(activity: Activity) {
        val ttAdManager = TTAdSdk.getAdManager()
        val ttAdNative = ttAdManager.createAdNative(activity)

        val builder = AdSlot.Builder()
            .setCodeId("YOUR_REWARD_CODE_ID")
            .setOrientation(1)

        val mediationAdSlot = MediationAdSlot.Builder().build()
        builder.setMediationAdSlot(mediationAdSlot)
        val adSlot = builder.build()

        // 上报广告请求事件
        AdEventLogger.trackEvent("dx_ad_request", "YOUR_REWARD_CODE_ID", AdType.reward)
        ttAdNative.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
            // Failures are only logged and reported; cachedAd keeps its previous value.
            override fun onError(code: Int, message: String?) {
                CommonUtils.log("激励视频加载失败 $message")
                // 上报广告加载失败事件
                AdEventLogger.trackLoadFail("YOUR_REWARD_CODE_ID", AdType.reward, message, code)
            }

            override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
                // Restarts the expiry clock that checkAdReady compares against.
                lastCachedTime = System.currentTimeMillis()
                CommonUtils.log("激励视频加载成功")
                cachedAd = ad
                // 上报广告缓存成功事件
                AdEventLogger.trackEvent("dx_ad_cached", "YOUR_REWARD_CODE_ID", AdType.reward)
            }

            // Neither this overload nor onRewardVideoAdLoad stores anything; only the overload
            // above fills cachedAd.
            override fun onRewardVideoCached() {
            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
            }
        })
    }

    /**
     * Returns true only when a non-expired ad is cached; otherwise it starts a load, shows a
     * loading toast and returns false, so the caller must try again later. Example: an ad cached
     * 46 hours ago is past the 45-hour limit and is dropped before the check.
     */
    fun checkAdReady(activity: Activity): Boolean {
        // 检查广告缓存是否过期
        if (System.currentTimeMillis() - lastCachedTime > cacheExpiryMillis) {
            cachedAd = null
        }
        if (cachedAd != null) {
            return true
        }
        loadRewardAd(activity)
        ToastUtil.show(activity.getString(R.string.reward_loading))
        return false
    }

    /**
     * With neither a cached nor a kept ad it returns without calling the callback, though scene is
     * still updated.
     */
    fun showRewardAd(scene: String?, activity: Activity, callback: RewardCallback?) {
        this.scene = scene
        if (showingAd == null && cachedAd == null) {
            return
        }

        // Prefer a freshly cached ad over the one kept from before.
        cachedAd?.let {
            showingAd = cachedAd
            cachedAd = null  // Set the cached ad as null, so we don't reuse the same ad again.
        }

        // Cleared for each show so a reward from an earlier ad cannot carry over into this close.
        rewardEarned = false
        showingAd!!.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
            override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
                // An invalid reward still arrives here and leaves rewardEarned false.
                rewardEarned = isRewardValid
                showEcpm?.let { ecpm ->
                    // 上报奖励到账事件
                    val additionalData = JSONObject()
                    try {
                        additionalData.apply {
                            put("codeId", "YOUR_REWARD_CODE_ID")
                            put("ad_type", AdType.reward.name)
                            put("ecpm", ecpm.ecpm)
                            put("network", ecpm.sdkName)
                            put("slot_id", ecpm.slotId)
                            put("request_id", ecpm.requestId)
                            put("isRewardValid", isRewardValid)
                            put("scene", this@RewardAdManager.scene)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    AdEventLogger.track("dx_ad_arrived", additionalData)
                }
            }

            override fun onSkippedVideo() {
                showEcpm?.let { ecpm ->
                    // 上报广告跳过事件
                    AdEventLogger.trackAdEvent(
                        "dx_ad_skip",
                        "YOUR_REWARD_CODE_ID",
                        AdType.reward,
                        ecpm.ecpm,
                        ecpm.sdkName,
                        ecpm.slotId,
                        ecpm.requestId,
                        this@RewardAdManager.scene
                    )
                }
            }

            override fun onVideoComplete() {
                showEcpm?.let { ecpm ->
                    // 上报广告播放完成事件
                    AdEventLogger.trackAdEvent(
                        "dx_ad_complete",
                        "YOUR_REWARD_CODE_ID",
                        AdType.reward,
                        ecpm.ecpm,
                        ecpm.sdkName,
                        ecpm.slotId,
                        ecpm.requestId,
                        this@RewardAdManager.scene
                    )
                }
            }

            override fun onVideoError() {
                // A playback error cancels any reward that already arrived, so onAdClose takes the
                // onNotRewarded branch.
                rewardEarned = false
                showEcpm?.let { ecpm ->
                    // 上报广告播放错误事件
                    AdEventLogger.trackAdEvent(
                        "dx_ad_error",
                        "YOUR_REWARD_CODE_ID",
                        AdType.reward,
                        ecpm.ecpm,
                        ecpm.sdkName,
                        ecpm.slotId,
                        ecpm.requestId,
                        this@RewardAdManager.scene
                    )
                }
                showingAd?.let {
                    // 释放资源
                    it.mediationManager?.destroy()
                    showingAd = null
                }
            }

            override fun onRewardVerify(isRewardVerify: Boolean, rewardAmount: Int, rewardName: String?, rewardVerifyCode: Int, errorMessage: String?) {
                // Do nothing here as we're handling reward via onRewardArrived
            }

            override fun onAdShow() {
                val mediationManager = showingAd!!.mediationManager
                // Falls back to an empty info object so the reporting below still runs.
                showEcpm = if (mediationManager != null) mediationManager.showEcpm else MediationAdEcpmInfo()
                // 上报广告展示事件
                AdEventLogger.trackAdEvent(
                    "dx_ad_show",
                    "YOUR_REWARD_CODE_ID",
                    AdType.reward,
                    showEcpm!!.ecpm,
                    showEcpm!!.sdkName,
                    showEcpm!!.slotId,
                    showEcpm!!.requestId,
                    this@RewardAdManager.scene
                )
                val attributes = JSONObject()
                try {
                    attributes.put("reward_IPU", 1)
                    // Revenue is eCPM divided by 1000, the value of one impression; for example,
                    // an eCPM string of "1500" adds 1.5, and an unparsable one adds 0.
                    attributes.put("reward_revenue", (showEcpm!!.ecpm?.toFloatOrNull() ?: 0f) / 1000)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                if (attributes.length() > 0) {
                    TDAnalytics.userAdd(attributes)
                    TDAnalytics.flush()
                }
                userViewModel.reportEcpm(showEcpm!!.sdkName,"YOUR_REWARD_CODE_ID",showEcpm!!.ecpm,AdType.reward.value)
                // Preloads the next ad as soon as this one is on screen, so cachedAd can be ready
                // for the next showRewardAd.
                loadRewardAd(activity)
            }

            override fun onAdVideoBarClick() {
                // Do nothing here as we're not handling click event
            }

            override fun onAdClose() {
                Log.d("RewardAdManager", "onAdClose: called")
                if (rewardEarned) {
                    // Call the callback when the rewarded ad is closed and the user is eligible to be rewarded.
                    callback?.onRewarded(showingAd?.let { ad ->
                        try {
                            // Reward is eCPM divided by 100; for example, "1500" gives 15.0, while
                            // a missing or unparsable value, or an ad already released by
                            // onVideoError, gives 0.
                            ad.mediationManager?.showEcpm?.let { ecpm ->
                                ecpm.ecpm.toFloat() / 100 // Convert ecpm to reward
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        } ?: 0.0f
                    } ?: 0f)
                } else {
                    callback?.onNotRewarded()
                }
                showEcpm?.let { ecpm ->
                    // 上报广告关闭事件
                    AdEventLogger.trackAdEvent(
                        "dx_ad_close",
                        "YOUR_REWARD_CODE_ID",
                        AdType.reward,
                        ecpm.ecpm,
                        ecpm.sdkName,
                        ecpm.slotId,
                        ecpm.requestId,
                        this@RewardAdManager.scene
                    )
                }
                // Once cleared, the next showRewardAd needs a newly cached ad.
                showingAd?.let {
                    // 释放资源
                    it.mediationManager?.destroy()
                    showingAd = null
                }
            }
        })
        showingAd!!.showRewardVideoAd(activity)
    }

    /**
     * onRewarded receives the eCPM-derived amount computed in onAdClose; onNotRewarded fires when
     * no valid reward arrived.
     */
    interface RewardCallback {
        fun onRewarded(reward: Float)
        fun onNotRewarded()
    }
}
