/*
 * Base class for village actors. Each actor holds at most one script and records the last
 * animation it was told to play. The arena's frame loop drives an actor through tick(), which
 * passes the elapsed time to the current script. runScript() stops any earlier script, then owns
 * and starts the new one. launch() and reset() switch the launched flag.
 */
package actor

import app.levels.VillageArena
import geom.Point
import rs.core.p
import rs.core.task.Task
import rs.lib.mp.pixi.DisplayObject
import rs.lib.mp.pixi.TraceLine
import rs.lib.mp.spine.SpineObject
import rs.lib.mp.spine.SpineObjectLoadTask
import runner.ScriptRunner

open class LandscapeActor(val arena: VillageArena, name: String) : DisplayObject() {
    var trace: TraceLine? = null
    var isLaunched = false
        private set
    var animation: String? = null
        private set
    var script: ScriptRunner? = null
        private set
    val spineObject = SpineObject(arena.spineManager)

    init {
        setName(name)
    }

    /**
     * Loads the skeleton file named by getName() plus ".json" into this actor's Spine object.
     */
    open fun createLoadTask(): Task? =
        SpineObjectLoadTask(arena.spineManager, "village", "actors", arrayOf(getName() + ".json"), spineObject)

    open fun launch() {
        isLaunched = true
        play("idle")
    }

    open fun reset() {
        script?.stop()
        isLaunched = false
    }

    fun play(animation: String) {
        this.animation = animation
        p("${getName()}: $animation")
    }

    fun runScript(script: ScriptRunner) {
        this.script?.stop()
        this.script = script
        script.setOwner(this)
        script.start()
    }

    /** Moves the actor and adds the point to its trace. */
    fun moveTo(x: Float, y: Float) {
        setX(x)
        setY(y)
        // The trace only grows while the actor has one, so moves made without a trace are not
        // recorded.
        trace?.addPoint(Point(x, y))
    }

    fun tick(deltaMs: Long) {
        script?.tick(deltaMs)
    }

    override fun dispose() {
        script?.stop()
        spineObject.dispose()
        super.dispose()
    }
}
