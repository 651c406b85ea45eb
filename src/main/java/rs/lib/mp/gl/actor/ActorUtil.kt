/*
 * Turns off a container's interactivity, so dispatchMotion on that container returns before any
 * onMotion listener runs.
 */
package rs.lib.mp.gl.actor

import rs.lib.mp.pixi.DisplayObject

object ActorUtil {
    fun prepareContainer(container: DisplayObject) {
        container.setInteractive(false)
    }
}
