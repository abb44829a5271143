/*
 * Readable, resettable value that also accepts new values as a Consumer.
 */
package app.data

interface ResettableValue<V> : Consumer<V>, Function0<V> {
    fun reset()
    fun get(): V
}
