/*
 * All draws share one java.util.Random; randomInt needs max >= min, or nextInt throws.
 */
package mock

import java.util.Random

/**
 * Random draws for the generated chat and ranking.
 */
object RandomUtils {
    val random = Random()

    /** A number from min to max, both included. */
    fun randomInt(min: Int, max: Int): Int = min + random.nextInt(max - min + 1)
}
