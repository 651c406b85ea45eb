/*
 * Holds one Spine object's skeleton, animation state and state data, together with the atlas and
 * skeleton paths, texture and skeleton handle it was given. buildAtlasSkeletonsHash turns the
 * paths into the key under which the manager's repo shares loaded data between objects. dispose
 * acts at most once, and only for a loaded object it asks the repo to drop a share under that same
 * key. For the right share to go, the paths must still match the ones used to load.
 */
package rs.lib.mp.spine

import rs.lib.mp.pixi.Texture

class SpineAnimationState {
    var cptr = 0L
}

class SpineAnimationStateData {
    var cptr = 0L
}

class SpineObject(val spineManager: RsSpineManager) {
    var loadTask: SpineObjectLoadTask? = null
    /**
     * The skeleton is tagged with the renderer's hash code when the object is built.
     */
    val skeleton = SpineSkeleton(spineManager.renderer.hashCode())
    val state = SpineAnimationState()
    val stateData = SpineAnimationStateData()
    /**
     * Public and writable; dispose reads it to decide whether the repo is counted down.
     */
    var isLoaded = false
    var isDisposed = false
        private set
    private var atlasPath = ""
    private var skeletonPaths = listOf<String>()
    private var texture: Texture? = null
    private var skeletonHandle = -1

    fun setAtlasPath(path: String) {
        atlasPath = path
    }

    fun setSkeletonPaths(paths: List<String>) {
        skeletonPaths = paths
    }

    fun setTexture(texture: Texture) {
        this.texture = texture
    }

    fun setSkeletonHandle(handle: Int) {
        skeletonHandle = handle
    }

    /** A loaded object gives its share back, so the repo counts it down. */
    fun dispose() {
        // Guard so a second dispose cannot count the repo down twice.
        if (isDisposed) return
        isDisposed = true
        if (isLoaded) spineManager.spineObjectRepo.removeTask(buildAtlasSkeletonsHash(atlasPath, skeletonPaths))
    }

    companion object {
        /**
         * Joins the paths with '|': atlas a with skeletons [s1, s2] gives a|s1|s2, and with no
         * skeletons gives a|.
         */
        fun buildAtlasSkeletonsHash(atlasPath: String, skelPaths: List<String>): String =
            atlasPath + "|" + skelPaths.joinToString("|")
    }
}
