/*
 * A pointer event with an action code checked against TAP and MOVE, a position, a dragging flag
 * and a writable consumed flag.
 */
package rs.lib.mp.pixi

class RsMotionEvent(val action: Int, val x: Float, val y: Float, private val dragging: Boolean = false) {
    var consumed = false

    fun isTap() = action == TAP

    fun isMove() = action == MOVE

    fun isDragging() = dragging

    companion object {
        const val TAP = 1
        const val MOVE = 2
    }
}
