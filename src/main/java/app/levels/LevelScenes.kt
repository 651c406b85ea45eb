/*
 * Files landmark visits for grandpa as pending scripts and plays timed level scenes on the arena's
 * script player. Each level scene wraps one 8-second runner in an IdleScript and marks the clock
 * busy while it plays. The player's finish callback clears that busy flag.
 */
package app.levels

import playback.IdleScript
import rs.core.log
import runner.ScriptRunner
import script.PendingScript

/** Landmark scripts filed for grandpa, and the level scenes that keep the clock busy. */
class LevelScenes(val arena: VillageArena) {
    fun showLandmark(scene: String?, landmark: String): Boolean {
        // An unknown landmark returns false and files nothing.
        val point = arena.landmarks.find(landmark) ?: return false
        // With no scene given, the landmark's name becomes the script id.
        arena.pendingScripts.add("grandpa", PendingScript(scene ?: landmark, point))
        return true
    }

    fun playLeaves() = play("leaves")

    fun playWind() = play("wind")

    fun playTractor() = play("tractor")

    fun playWinterBird() = play("winter_bird")

    fun playWinterWind() = play("winter_wind")

    fun playWinterTree() = play("winter_tree")

    fun playWinterDog() = play("winter_dog")

    private fun play(name: String) {
        log("Level scene $name")
        val scene = IdleScript(name)
        scene.runScript(ScriptRunner(name, LEVEL_SCENE_MS))
        arena.clock.isBusy = true
        arena.scriptPlayer.startWith(scene) { arena.clock.isBusy = false }
    }

    companion object {
        const val LEVEL_SCENE_MS = 8000L
    }
}
