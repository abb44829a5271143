package interval

/**
 * A wait in milliseconds, drawn between min and max.
 */
class IntervalRange(@JvmField val min: Long, @JvmField val max: Long)
