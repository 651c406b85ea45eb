package rs.lib.mp.spine

import rs.core.RsError
import rs.core.task.Task
import s2.NativeLib

/**
 * Builds a native skeleton instance on the renderer's queue. Null bytes reuse the data built
 * earlier under the same hash.
 */
class BuildSkeletonInstanceTask(
    private val spineManager: RsSpineManager,
    private val atlasPath: String,
    private val skelPaths: Array<String>,
    private val atlasBytes: ByteArray?,
    private val skelBytes: Array<ByteArray>?,
) : Task() {
    var skeletonHandle = -1
    val cptr = LongArray(3)

    override fun doInit() {
        spineManager.renderer.dispatcher.post {
            val hash = SpineObject.buildAtlasSkeletonsHash(atlasPath, skelPaths.toList())
            try {
                skeletonHandle = NativeLib.instance.api().buildSkeleton(hash, atlasBytes, skelBytes, cptr)
            } catch (e: Exception) {
                return@post errorFinish(RsError("Skeleton build failed: ${e.message}"))
            }
            done()
        }
    }
}
