/*
 * One shared main-Looper Handler; work posted to it runs in posting order.
 */
package loop

import android.os.Handler
import android.os.Looper

/**
 * Hands work from background threads to the main thread.
 */
object ThreadHelper {
    @JvmField
    val handler = Handler(Looper.getMainLooper())
}
