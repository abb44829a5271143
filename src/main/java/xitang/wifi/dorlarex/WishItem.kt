package xitang.wifi.dorlarex

import android.content.Context

/** One wish: a short name, the category it is tagged with, and its text. */
data class WishItem(val name: String, val tag: String, val content: String)

/**
 * Reads the wish data (assets/wishes.txt, one wish a line: name, tag and content split by tabs) and
 * keeps the wishes tagged with the category; "全部" and "" keep them all.
 */
fun loadWishList(context: Context, category: String): List<WishItem> =
    context.assets.open("wishes.txt").bufferedReader().useLines { lines ->
        lines.map { it.split('\t') }.map { WishItem(it[0], it[1], it[2]) }
            .filter { category.isEmpty() || category == "全部" || it.tag == category }.toList()
    }
