/*
 * Marks the given player busy for an 8-second run and clears the flag when it finishes.
 */
package grandpa

import runner.ScriptRunner
import state.PlayerState

/** Keeps the player busy for its time. */
class WanderScript(val player: PlayerState) : ScriptRunner("wander", WANDER_MS) {
    override fun doStart() {
        player.isBusy = true
    }

    override fun doFinish() {
        player.isBusy = false
    }

    companion object {
        const val WANDER_MS = 8000L
    }
}
