/*
 * A Landscape built from the given info and renderer, adding nothing.
 */
package app.levels

import rs.lib.mp.pixi.Renderer
import view.Landscape
import yo.lib.mp.model.landscape.LandscapeInfo

class VillageLandscape(info: LandscapeInfo, renderer: Renderer) : Landscape(info, renderer)
