package rs.lib.mp.spine

import rs.lib.mp.pixi.Renderer

class RsSpineManager(val renderer: Renderer) {
    val spineObjectRepo = SpineObjectRepo(this)
    var isDisposed = false
        private set

    /** Frees all shared Spine data; every repo counter must be 0 first. */
    fun dispose() {
        spineObjectRepo.dispose()
        isDisposed = true
    }
}
