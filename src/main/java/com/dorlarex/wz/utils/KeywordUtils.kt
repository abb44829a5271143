/*
 * Texts are looked up with ConfigKey.key(); map is a public, unsynchronized HashMap that any
 * caller can fill.
 */
package com.dorlarex.wz.utils

/**
 * Words the cloud config supplies for the screens' texts, by config key.
 */
object KeywordUtils {
    @JvmField
    val map: MutableMap<String, String> = HashMap()

    /** The configured word, or "" before the cloud config has supplied it. */
    @JvmStatic
    fun getKeyword(key: String): String = map[key] ?: ""

    /**
     * key() gives the map key, e.g. RED_PACK_KEY_WORD.key() is "red_pack_key_word".
     */
    enum class ConfigKey(private val configKey: String) {
        WX_KEY_WORD("wx_key_word"),
        RED_PACK_KEY_WORD("red_pack_key_word"),
        PAYOUTS_KEY_WORD("payouts_key_word"),
        BALANCE_KEY_WORD("balance_key_word");

        fun key(): String = configKey
    }
}
