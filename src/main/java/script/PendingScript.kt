package script

import geom.Point
import runner.ScriptRunner

/** A script filed for an actor, played at the target. */
open class PendingScript(id: String, val target: Point) : ScriptRunner(id, PENDING_MS) {
    open fun isReady() = true

    override fun doStart() {
        actor.play(scriptId())
    }

    companion object {
        const val PENDING_MS = 5000L
    }
}
