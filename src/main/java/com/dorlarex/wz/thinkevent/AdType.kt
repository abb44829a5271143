package com.dorlarex.wz.thinkevent

/**
 * The kinds of ad the app shows; value is the code reported with an ad's ecpm.
 */
enum class AdType(@JvmField val value: Int) {
    reward(1),
    splash(2),
    nativeAd(3)
}
