package runner

/** Runs the wrapped script as its own: done when it is done, and stopping the wrapper stops it. */
class ScriptWrapper(val script: ScriptRunner) : ScriptRunner(script.scriptId()) {
    override fun doStart() {
        script.setOwner(this)
        script.start()
        if (script.isDone()) finish()
    }

    override fun doTick(deltaMs: Long) {
        script.tick(deltaMs)
        if (script.isDone()) finish()
    }

    override fun doFinish() {
        script.stop()
    }
}
