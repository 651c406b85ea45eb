/*
 * A runner that plays queued scripts one at a time. On each tick, a finished or missing current
 * script is replaced by the next one in the queue, which is started and ticked in the same frame.
 * An empty queue calls onEmpty(), which finishes this runner by default. Finishing stops the
 * current script and drops the queue.
 */
package playback

import runner.ScriptRunner

/** Runs its scripts one after the other; onEmpty() is called when none is left. */
open class IdleScript(id: String = "idle") : ScriptRunner(id) {
    protected val queue = ArrayDeque<ScriptRunner>()
    protected var current: ScriptRunner? = null

    fun runScript(script: ScriptRunner) {
        if (!script.hasOwner()) script.setOwner(this)
        queue.addLast(script)
    }

    override fun doTick(deltaMs: Long) {
        val current = current
        if (current == null || current.isDone()) {
            val next = queue.removeFirstOrNull() ?: return onEmpty()
            this.current = next
            next.start()
        }
        this.current?.tick(deltaMs)
    }

    protected open fun onEmpty() = finish()

    override fun doFinish() {
        current?.stop()
        queue.clear()
    }
}
