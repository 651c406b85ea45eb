/*
 * Extends IdleScript's queue in three ways: scripts can be pushed to the front, parallel scripts
 * are ticked beside the sequence, and callbacks can be queued inline. When the queue runs dry,
 * onEmpty() calls chooseNextAction() instead of finishing. Subclasses keep the scene alive that
 * way by adding steps.
 */
package grandpa

import app.levels.VillageArena
import runner.ScriptRunner
import playback.IdleScript
import util.Dice

/** Grandpa's behaviour as a sequence of steps; when it runs empty, chooseNextAction() adds more. */
abstract class GrandpaBaseScene(id: String) : IdleScript(id) {
    private val parallel = ArrayList<ScriptRunner>()
    val scene: VillageArena get() = actor.arena
    val season get() = scene.landscape.context.season
    val dog get() = scene.dog.state

    /**
     * Returns this scene itself when no step is active.
     */
    fun currentScript(): ScriptRunner = current ?: this

    /** Puts the script first and starts it now. */
    fun startScript(s: ScriptRunner) {
        if (!s.hasOwner()) s.setOwner(this)
        // Placed ahead of every queued step, so it becomes current as soon as the running step is
        // done.
        queue.addFirst(s)
        s.start()
    }

    fun startScriptThen(s: ScriptRunner, then: () -> Unit) {
        s.then { then() }
        startScript(s)
    }

    /** Starts the script now and ticks it beside the sequence. */
    fun runScriptParallel(s: ScriptRunner) {
        if (!s.hasOwner()) s.setOwner(this)
        parallel.add(s)
        s.start()
    }

    fun addCallback(f: () -> Unit) {
        runScript(object : ScriptRunner("callback") {
            override fun doStart() {
                f()
                // Finishes at once, so the queue moves on to the next step on the following tick.
                finish()
            }
        })
    }

    fun playDefault(animation: String) = runScript(GrandpaScript(animation))

    fun scheduleIdle() {
        wanderIdle()
        addCallback { runIdleScene() }
    }

    fun wanderIdle() = runScript(GrandpaScript("idle", IDLE_MS))

    fun startWander() {
        runScript(GrandpaWalk(actor as Grandpa, scene.navigator.randomPoint()))
        addCallback { runIdleScene() }
    }

    fun nextScript(): ScriptRunner? {
        val scripts = createScripts()
        // Picks one of the subclass's scripts at random; null when it offers none.
        return if (scripts.isEmpty()) null else scripts[Dice.chance.nextInt(scripts.size)]
    }

    override fun doTick(deltaMs: Long) {
        // Ticks a snapshot, so a parallel script may change the list; finished ones are pruned
        // before the sequence ticks.
        parallel.toList().forEach { it.tick(deltaMs) }
        parallel.removeAll { it.isDone() }
        super.doTick(deltaMs)
    }

    override fun doFinish() {
        parallel.forEach { it.stop() }
        super.doFinish()
    }

    override fun onEmpty() = chooseNextAction()

    abstract fun runIdleScene()

    abstract fun createScripts(): Array<ScriptRunner>

    abstract fun chooseNextAction()

    companion object {
        const val IDLE_MS = 3000L
    }
}
