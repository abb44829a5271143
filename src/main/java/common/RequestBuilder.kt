/*
 * Makes post's parameter map into a JSON request body.
 */
package common

import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Builds the JSON body of a backend request.
 */
object RequestBuilder {
    private val JSON = "application/json; charset=utf-8".toMediaType()

    /**
     * A default Gson is made per call; it leaves out map entries whose value is null.
     */
    @JvmStatic
    fun build(map: Map<String, Any?>): RequestBody = Gson().toJson(map).toRequestBody(JSON)
}
