package playback

import runner.ScriptRunner

/** Runs scripts that belong to no actor. */
class ScriptPlayer {
    private val running = ArrayList<ScriptRunner>()
    private var last: ScriptRunner? = null

    /** The last started script, or null before any. */
    fun getScript() = last

    fun startWith(script: ScriptRunner, onFinish: (ScriptRunner) -> Unit) {
        script.then(onFinish)
        last = script
        running.add(script)
        script.start()
    }

    fun stopAll() {
        running.toList().forEach { it.stop() }
        running.clear()
    }

    fun tick(deltaMs: Long) {
        running.toList().forEach { it.tick(deltaMs) }
        running.removeAll { it.isDone() }
    }
}
