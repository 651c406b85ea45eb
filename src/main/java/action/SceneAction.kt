package action

import geom.Point
import grandpa.Grandpa
import grandpa.GrandpaScript
import grandpa.GrandpaWalk
import navigation.Navigator
import playback.IdleScript
import zone.Zone.ZoneKind

/** Something grandpa does at a point of a zone: he walks there, then plays the action. */
abstract class SceneAction(val grandpa: Grandpa, val navigator: Navigator, val kind: ZoneKind) {
    private lateinit var target: Point
    private var walk: GrandpaWalk? = null

    fun prepare() {
        target = navigator.randomPoint(kind)
    }

    fun target() = target

    /** Starts the walk now. */
    fun begin() {
        walk = GrandpaWalk(grandpa, target).also { it.start() }
    }

    inner class Script : IdleScript(kind.name.lowercase()) {
        init {
            runScript(walk ?: GrandpaWalk(grandpa, target))
            runScript(GrandpaScript(kind.name.lowercase()))
        }
    }
}
