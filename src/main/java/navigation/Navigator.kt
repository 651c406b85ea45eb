/*
 * Decides where grandpa may go, using four fixed rectangles tagged with zone kinds and a list of
 * points blocked for him. A random target comes from a zone picked at random among those of the
 * requested kind, at a random spot inside its rectangle.
 */
package navigation

import app.levels.VillageArena
import geom.Point
import rs.lib.mp.pixi.Rectangle
import util.Dice
import zone.Zone
import zone.Zone.ZoneKind

/** The village's zones, where grandpa may walk, and the points blocked for him. */
class Navigator(val arena: VillageArena) {
    private val blocked = ArrayList<Point>()

    fun zoneKind(): ZoneKind? {
        val grandpa = arena.grandpa
        // Null when grandpa stands outside every zone.
        return zoneAt(Point(grandpa.getX(), grandpa.getY()))?.kind
    }

    /**
     * Blocked points match by value, because Point is a data class.
     */
    fun canEnter(target: Point) = zoneAt(target) != null && target !in blocked

    fun randomPoint(kind: ZoneKind? = null): Point {
        val zones = ZONES.filter { kind == null || it.kind == kind }
        // With no kind given, each of the four zones is equally likely whatever its area, so the
        // small bench zone gets about a quarter of the points.
        val rect = zones[Dice.chance.nextInt(zones.size)].rect
        return Point(rect.x + Dice.chance.next() * rect.width, rect.y + Dice.chance.next() * rect.height)
    }

    fun block(target: Point) {
        blocked.add(target)
    }

    fun unblock(target: Point) {
        blocked.remove(target)
    }

    /**
     * The first matching rectangle in list order decides the zone.
     */
    private fun zoneAt(point: Point) = ZONES.firstOrNull { it.rect.contains(point) }

    companion object {
        private val ZONES = listOf(
            Zone(ZoneKind.ABOVE_ROAD, Rectangle(0f, 650f, 960f, 80f)),
            Zone(ZoneKind.TREE, Rectangle(0f, 730f, 240f, 230f)),
            Zone(ZoneKind.BENCH, Rectangle(400f, 730f, 160f, 70f)),
            Zone(ZoneKind.BACKYARD, Rectangle(720f, 730f, 240f, 230f)),
        )
    }
}
