/*
 * A one-method callback that receives a value of type V and returns nothing.
 */
package app.data

/** Takes a value. */
interface Consumer<V> {
    fun accept(value: V)
}
