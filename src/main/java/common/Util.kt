/*
 * Wraps the system clock, and String.format applied to one float value.
 */
package common

object Util {
    fun currentTimeMs() = System.currentTimeMillis()

    fun formatNumber(value: Float, format: String) = String.format(format, value)
}
