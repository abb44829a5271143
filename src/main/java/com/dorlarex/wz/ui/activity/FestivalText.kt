package com.dorlarex.wz.ui.activity

import android.content.Context

/**
 * The text of the named festival from assets/festivals.txt (one a line: name, a tab, the text), or
 * null when the file has none for it.
 */
fun readFestivalText(context: Context, name: String): String? =
    context.assets.open("festivals.txt").bufferedReader().useLines { lines ->
        lines.map { it.split('\t', limit = 2) }.firstOrNull { it[0] == name }?.get(1)
    }
