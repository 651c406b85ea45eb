/*
 * A landscape part that adds a tick handler to the renderer's frame signal while the arena is
 * shown, and removes it when the arena disappears.
 */
package app.levels

import actor.LandscapeActor
import view.LandscapePart

/** Ticks the arena's actors and its script player on every frame of the renderer. */
class ActorManager : LandscapePart() {
    private val arena get() = view as VillageArena
    private var running = false
    /**
     * Kept as one stored reference, so remove() finds the same listener that add() registered.
     */
    private val onFrame: (Long) -> Unit = ::tick

    fun isRunning() = running

    fun start() {
        // Stops the listener from being added twice, which would tick everything twice per frame.
        if (running) return
        running = true
        arena.renderer.onFrame.add(onFrame)
    }

    fun stop() {
        running = false
        arena.renderer.onFrame.remove(onFrame)
    }

    override fun appear() = start()

    override fun disappear() = stop()

    private fun tick(deltaMs: Long) {
        for (child in arena.container.children.toList()) {
            if (child is LandscapeActor) child.tick(deltaMs)
        }
        arena.scriptPlayer.tick(deltaMs)
    }
}
