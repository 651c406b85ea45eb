/*
 * Moves grandpa in a straight line toward a fixed target at 120 pixels per second, one step per
 * tick, and finishes on arrival. PendingWalk wraps a pending script: it walks to that script's
 * target, then starts and ticks the script until it is done, then finishes itself.
 */
package grandpa

import geom.Point
import runner.ScriptRunner
import script.PendingScript
import kotlin.math.hypot

/** Walks grandpa to the target; done on arrival. */
class GrandpaWalk(val grandpa: Grandpa, val target: Point) : ScriptRunner("walk") {
    override fun doStart() {
        grandpa.play("walk")
    }

    override fun doTick(deltaMs: Long) {
        val dx = target.x - grandpa.getX()
        val dy = target.y - grandpa.getY()
        val distance = hypot(dx, dy)
        val step = SPEED_PX_PER_S * deltaMs / 1000f
        // Snaps onto the target when it is within one step, so grandpa never overshoots; for
        // example, a 50 ms tick gives a 120 * 50 / 1000 = 6 px step.
        if (distance <= step) {
            grandpa.moveTo(target.x, target.y)
            finish()
        } else {
            grandpa.moveTo(grandpa.getX() + dx * step / distance, grandpa.getY() + dy * step / distance)
        }
    }

    /** Walks to the pending script's target, then runs it. */
    class PendingWalk(val grandpa: Grandpa, val pending: PendingScript) : PendingScript(pending.scriptId(), pending.target) {
        private val walk = GrandpaWalk(grandpa, target)

        init {
            durationMs = 0
        }

        /**
         * Ready only when the target lies inside a zone and is not a blocked point.
         */
        override fun isReady() = grandpa.arena.navigator.canEnter(target)

        override fun doStart() {
            pending.setOwner(this)
            walk.start()
        }

        override fun doTick(deltaMs: Long) {
            // Nothing of the pending script runs until the walk is done.
            if (!walk.isDone()) return walk.tick(deltaMs)
            pending.start()
            pending.tick(deltaMs)
            if (pending.isDone()) finish()
        }

        override fun doFinish() {
            walk.stop()
            pending.stop()
        }
    }

    companion object {
        const val SPEED_PX_PER_S = 120f
    }
}
