/*
 * Copies every key and string value from the first cloud config entry's valueAttr JSON into
 * KeywordUtils.map, overwriting existing keys.
 */
package com.dorlarex.wz.ui.activity

import com.dorlarex.wz.bean.CloudConfigEntity
import com.dorlarex.wz.utils.KeywordUtils
import org.json.JSONObject

object CloudConfigHandler : (Any) -> Unit {
    override fun invoke(configs: Any) {
        // Only the first entry is read; an empty list or a different element type throws here.
        val valueAttr = ((configs as List<*>)[0] as CloudConfigEntity.DataDTO).valueAttr
        if (valueAttr != null) {
            val jsonObject = JSONObject(valueAttr)
            val keys = jsonObject.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                KeywordUtils.map[key] = jsonObject.getString(key)
            }
        }
    }
}
