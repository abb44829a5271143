package app.data

import functions.ZeroArgFunction

/**
 * A value that can be set, read through get or a zero-argument call, and reset.
 */
interface ResettableValue<V> : Consumer<V>, ZeroArgFunction<V> {
    fun reset()
    fun get(): V
}
