package landmark

import geom.Point
import view.LandscapePart

/** Named points of the village, each inside one of the navigator's zones. */
class Landmarks : LandscapePart() {
    fun find(name: String): Point? = POINTS[name]?.copy()

    companion object {
        private val POINTS = mapOf(
            "well" to Point(120f, 850f),
            "bench" to Point(480f, 760f),
            "barn" to Point(840f, 850f),
            "gate" to Point(700f, 690f),
            "pond" to Point(300f, 700f),
        )
    }
}
