package ufo

import grandpa.Grandpa
import runner.ScriptRunner

/** The ufo takes grandpa for a while; the abduction state is unblocked when it ends. */
class AbductionScene(id: String) : ScriptRunner(id, ABDUCTION_MS) {
    private var mode = ""

    fun setMode(mode: String) {
        this.mode = mode
    }

    override fun doStart() {
        (actor as Grandpa).isEngaged.value = true
        actor.arena.ufo.play(mode)
    }

    override fun doFinish() {
        actor.arena.gameState.unblock()
    }

    companion object {
        const val ABDUCTION_MS = 10000L
    }
}
