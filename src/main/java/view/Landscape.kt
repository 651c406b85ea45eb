/*
 * Holds one landscape's info, renderer, size, context and model, plus the time its view last
 * disappeared and the display object it is shown under.
 */
package view

import context.LandscapeContext
import rs.lib.mp.pixi.DisplayObject
import rs.lib.mp.pixi.Renderer
import yo.lib.mp.model.landscape.LandscapeInfo

open class Landscape(val info: LandscapeInfo, val renderer: Renderer) {
    var width = 0
    var height = 0
    val context = LandscapeContext()
    /**
     * LandscapeModel reads info while this object is still being built, which works because info
     * is a constructor parameter.
     */
    val model = LandscapeModel(this)
    val projector get() = model.groundMapper
    /**
     * NaN until LandscapeView.disappear stores the current time in milliseconds.
     */
    var lastActiveTime = Double.NaN

    /** The stage the host puts this landscape on. */
    var parent: DisplayObject? = null

    /**
     * Throws IllegalStateException when parent is unset; LandscapeView.attach depends on this.
     */
    fun requireParent() = checkNotNull(parent) { "Landscape has no parent" }
}
