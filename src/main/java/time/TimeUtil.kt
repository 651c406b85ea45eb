/*
 * Tests a time value for NaN, the value Landscape.lastActiveTime starts with.
 */
package time

object TimeUtil {
    fun isNaN(time: Double) = time.isNaN()
}
