/*
 * A mutable point compared by value, so points with equal coordinates match in lists.
 */
package geom

data class Point(var x: Float = 0f, var y: Float = 0f) {
    fun coords() = floatArrayOf(x, y)
}
