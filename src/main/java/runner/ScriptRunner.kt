/*
 * Runs one scripted step through start, tick and finish, with hooks that subclasses override.
 * start calls doStart once. tick calls doTick only while the script runs and finishes it once the
 * elapsed time reaches a positive duration. finish and stop take effect once, after which the then
 * callbacks run. setOwner links scripts into a chain that the actor getter walks up until it
 * reaches a LandscapeActor.
 */
package runner

import actor.LandscapeActor

/** One step of an actor's behaviour; a durationMs above 0 finishes it when that time has passed. */
open class ScriptRunner(private val id: String = "", protected var durationMs: Long = 0) {
    /**
     * Either a LandscapeActor or another ScriptRunner; the actor getter throws when the chain ends
     * in anything else.
     */
    private var owner: Any? = null
    private var started = false
    private var done = false
    /**
     * Example: with durationMs 5000 and ticks of 3000, the second tick brings this to 6000 and
     * finishes the script.
     */
    private var elapsedMs = 0L
    private val callbacks = ArrayList<(ScriptRunner) -> Unit>()
    var isCancelled = false
        private set
    /**
     * False before start and after finish, and tick does nothing in either case.
     */
    val isRunning get() = started && !done

    /** The owner when it is an actor, else the owner script's actor. */
    open val actor: LandscapeActor
        get() = owner as? LandscapeActor ?: (owner as? ScriptRunner)?.actor ?: error("Script $id has no actor")

    fun scriptId() = id

    fun setOwner(owner: Any?) {
        this.owner = owner
    }

    fun hasOwner() = owner != null

    fun isDone() = done

    fun start() {
        // A repeated start is ignored, so doStart runs at most once.
        if (started) return
        started = true
        doStart()
    }

    fun tick(deltaMs: Long) {
        if (!isRunning) return
        doTick(deltaMs)
        elapsedMs += deltaMs
        // If doTick already finished the script, this second finish returns on the done guard.
        if (durationMs > 0 && elapsedMs >= durationMs) finish()
    }

    fun finish() {
        if (done) return
        // Set before the hooks run, so a doFinish or a callback that calls finish or stop again
        // returns at once.
        done = true
        doFinish()
        // Iterates over a copy, so a callback may register more callbacks safely; callbacks added
        // this way do not run this time.
        callbacks.toList().forEach { it(this) }
    }

    fun stop() {
        if (done) return
        // Cancellation is marked only for a script not yet done, and a script that never started
        // can be stopped too and ends done.
        isCancelled = true
        finish()
    }

    fun then(callback: (ScriptRunner) -> Unit) {
        // A callback added after finish never runs, because finish runs the list only once.
        callbacks.add(callback)
    }

    protected open fun doStart() {}

    protected open fun doTick(deltaMs: Long) {}

    protected open fun doFinish() {}
}
