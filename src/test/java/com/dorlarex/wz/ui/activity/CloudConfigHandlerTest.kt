/*
 * Checks that CloudConfigHandler, given one entry whose valueAttr holds a JSON object, writes each
 * key into KeywordUtils.map. It overwrites the earlier "old" value, and the number 12 is read back
 * as the string "12".
 */
package com.dorlarex.wz.ui.activity

import com.dorlarex.wz.bean.CloudConfigEntity
import com.dorlarex.wz.utils.KeywordUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CloudConfigHandlerTest {
    @Test
    fun oneEntryFillsTheKeywords() {
        KeywordUtils.map["wx_key_word"] = "old"
        val entry = CloudConfigEntity.DataDTO().apply { valueAttr = """{"wx_key_word":"微信","balance_key_word":12}""" }
        CloudConfigHandler(listOf(entry))
        assertEquals("微信", KeywordUtils.getKeyword(KeywordUtils.ConfigKey.WX_KEY_WORD.key()))
        assertEquals("12", KeywordUtils.getKeyword(KeywordUtils.ConfigKey.BALANCE_KEY_WORD.key()))
    }
}
