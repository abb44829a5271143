/*
 * Builds event properties and sends them to TDAnalytics, or parks them in a shared list while no
 * login id is set. trackEvent, trackAdEvent and trackLoadFail all start from the same codeId and
 * ad_type properties. Each adds its own fields and then goes through track, so every event takes
 * the same queue-or-send decision.
 */
package analytics

import cn.thinkingdata.analytics.TDAnalytics
import com.dorlarex.wz.thinkevent.AdType
import org.json.JSONObject

/**
 * Sends the app's events to TDAnalytics. Until TDAnalytics has a login, events wait in
 * pendingEvents; the welcome screen replays them after the login.
 */
object AdEventLogger {
    /**
     * Filled in call order by track alone; nothing in this object removes entries.
     */
    @JvmField
    val pendingEvents: MutableList<Pair<String, JSONObject?>> = ArrayList()

    /** An event with its properties. */
    @JvmStatic
    fun track(name: String, properties: JSONObject?) {
        // A null login id and an empty one both count as not logged in.
        if (TDAnalytics.getLoginId().isNullOrEmpty()) {
            pendingEvents.add(Pair(name, properties))
        } else {
            TDAnalytics.track(name, properties)
        }
    }

    /** An ad event with its code id and ad type. */
    @JvmStatic
    fun trackEvent(name: String, codeId: String, adType: AdType) {
        track(name, adProperties(codeId, adType))
    }

    /** An ad event with the ecpm fields of the shown ad and the scene it was shown for. */
    @JvmStatic
    fun trackAdEvent(
        name: String, codeId: String, adType: AdType, ecpm: String?, network: String?,
        slotId: String?, requestId: String?, scene: String?
    ) {
        // In org.json, put with a null value removes the key, so missing ecpm fields are left out
        // rather than sent as null.
        track(name, adProperties(codeId, adType).apply {
            put("ecpm", ecpm)
            put("network", network)
            put("slot_id", slotId)
            put("request_id", requestId)
            put("scene", scene)
        })
    }

    /** A failed ad load with the SDK's message and code. */
    @JvmStatic
    fun trackLoadFail(codeId: String, adType: AdType, message: String?, code: Int) {
        track("dx_ad_load_fail", adProperties(codeId, adType).apply {
            put("error_msg", message)
            // The error code goes in as a number, not as text.
            put("error_code", code)
        })
    }

    /**
     * A fresh object per call, so the apply blocks never share fields between events; ad_type is
     * the enum constant's name.
     */
    private fun adProperties(codeId: String, adType: AdType) = JSONObject().apply {
        put("codeId", codeId)
        put("ad_type", adType.name)
    }
}
