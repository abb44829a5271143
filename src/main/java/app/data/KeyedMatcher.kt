/*
 * Combines Predicate and Keyed with a value test and a string key.
 */
package app.data

interface KeyedMatcher<T> : Predicate, Keyed {
    fun matches(value: Any?): Boolean

    override val key: String
}
