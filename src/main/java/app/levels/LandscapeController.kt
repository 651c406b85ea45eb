/*
 * Copies the landscape's width and height from its info, truncated toward zero; a missing value
 * becomes 0.
 */
package app.levels

import loader.LoaderHandler

class LandscapeController(val arena: VillageArena) {
    val loaderHandler = LoaderHandler()

    /** Takes the landscape's size from its info. */
    fun update() {
        val landscape = arena.landscape
        landscape.width = landscape.info.getFloat("width")?.toInt() ?: 0
        landscape.height = landscape.info.getFloat("height")?.toInt() ?: 0
    }
}
