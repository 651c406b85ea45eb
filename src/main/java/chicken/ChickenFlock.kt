/*
 * Tracks whether the chickens are out of the coop, which is true only while the flock is launched
 * and the landscape context is not night. update() recomputes this from both inputs and logs it,
 * so it must be called again whenever night changes. launch() and reset() only switch the launched
 * flag before calling it.
 */
package chicken

import app.levels.VillageArena
import rs.core.p
import rs.core.task.Task
import rs.lib.mp.spine.SpineObject
import rs.lib.mp.spine.SpineObjectLoadTask

/** The chickens: out of the coop while launched and not night. */
class ChickenFlock(val arena: VillageArena) {
    private val spineObject = SpineObject(arena.spineManager)
    private var launched = false
    var isOutside = false
        private set

    fun createLoadTask(): Task = SpineObjectLoadTask(arena.spineManager, "village", "actors", arrayOf("chicken.json"), spineObject)

    fun launch() {
        launched = true
        update()
    }

    fun reset() {
        launched = false
        update()
    }

    fun update() {
        isOutside = launched && !arena.landscape.context.isNight
        p("ChickenFlock: " + if (isOutside) "out of the coop" else "in the coop")
    }

    fun dispose() {
        // Releases the Spine object that the load task filled.
        spineObject.dispose()
    }
}
