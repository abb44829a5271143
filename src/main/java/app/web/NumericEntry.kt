/*
 * Contract pairing a string key with a number that may be null.
 */
package app.web

/** A key paired with an optional number. */
interface NumericEntry {
    fun number(): Double?
    fun key(): String
}
