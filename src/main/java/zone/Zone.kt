/*
 * Pairs each zone's kind with its rectangle; ZoneKind lists the four kinds.
 */
package zone

import rs.lib.mp.pixi.Rectangle

class Zone(val kind: ZoneKind, val rect: Rectangle) {
    enum class ZoneKind { ABOVE_ROAD, TREE, BENCH, BACKYARD }
}
