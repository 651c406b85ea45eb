package rs.lib.mp.pixi

import geom.Point
import view.GroundMapper

/** The path an actor walked, as the points of its moves. */
class TraceLine(val projector: GroundMapper, val container: DisplayObject) : DisplayObject() {
    private var color = 0
    private var lineWidth = 1f
    val points = ArrayList<Point>()

    fun setColor(value: Int) {
        color = value
    }

    fun setLineWidth(value: Float) {
        lineWidth = value
    }

    fun addPoint(point: Point) {
        points.add(point)
    }
}
