/*
 * A Runnable that turns an attribution answer into an ascribe_result event through AdEventLogger.
 * The event is therefore queued or sent depending on whether a login exists.
 */
package analytics

import com.dorlarex.wz.bean.AscribeEntity
import org.json.JSONObject

/**
 * Reports the attribution result of this install as an analytics event; kind tells which report
 * it is (0: the ascribe result at start).
 */
class AscribeTask(private val kind: Int, private val dto: AscribeEntity.DataDTO) : Runnable {
    override fun run() {
        AdEventLogger.track("ascribe_result", JSONObject().apply {
            put("kind", kind)
            // putOpt skips null values, so only the fields the answer filled are sent; appUserId
            // is never included.
            putOpt("advert_plan_id", dto.advertPlanId)
            putOpt("ascribe_result_code", dto.ascribeResultCode)
            putOpt("attribution_success", dto.attributionSuccess)
        })
    }
}
