package functions

/** A call with no arguments that returns a value. */
interface ZeroArgFunction<V> {
    operator fun invoke(): V
}
