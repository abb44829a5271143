/*
 * runLoop holds the whole loop, stop check included; nothing here starts a thread.
 */
package loop

/**
 * Work that loops on a background thread until told to stop.
 */
interface LoopAction {
    fun runLoop()
}
