/*
 * Contract for objects that expose a string key through a read-only property.
 */
package app.data

/** Something identified by a string key. */
interface Keyed {
    val key: String
}
