/*
 * Grandpa's actor, holding an inventory list, an engaged flag, the current scene action, and the
 * one point he has blocked in the navigator. launch() plays idle through the base class, then runs
 * a GrandpaWander script and starts its wander.
 */
package grandpa

import action.SceneAction
import actor.LandscapeActor
import app.levels.VillageArena
import geom.Point
import rs.core.event.ObservableValue

class Grandpa(arena: VillageArena) : LandscapeActor(arena, "grandpa") {
    val inventory = mutableListOf("spade", "bucket", "cat_boots")
    val isEngaged = ObservableValue(false)
    var action: SceneAction? = null
        private set
    /**
     * Only the latest blocked point is remembered, so unblock() releases just that one.
     */
    private var blocked: Point? = null

    fun hasCatBoots() = "cat_boots" in inventory

    fun catBootsScript() = GrandpaScript("cat_boots")

    fun setAction(value: SceneAction?) {
        action = value
    }

    fun block(target: Point) {
        blocked = target
        arena.navigator.block(target)
    }

    fun unblock() {
        blocked?.let { arena.navigator.unblock(it) }
        blocked = null
    }

    fun stopGrandpa() {
        isEngaged.value = false
        play("idle")
    }

    override fun launch() {
        super.launch()
        val wander = GrandpaWander()
        runScript(wander)
        wander.startWander()
    }
}
