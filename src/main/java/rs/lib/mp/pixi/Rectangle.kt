/*
 * An axis-aligned rectangle whose contains test counts points on the left and top edges as inside
 * but not those on the right and bottom edges.
 */
package rs.lib.mp.pixi

import geom.Point

class Rectangle(val x: Float, val y: Float, val width: Float, val height: Float) {
    fun contains(point: Point) = point.x >= x && point.x < x + width && point.y >= y && point.y < y + height
}
