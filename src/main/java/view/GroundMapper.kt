package view

import geom.Point

/** Maps a point of the landscape to the ground, whose y starts at the horizon. */
class GroundMapper(val horizonLevel: Float) {
    fun map(screen: Point) = Point(screen.x, screen.y - horizonLevel)
}
