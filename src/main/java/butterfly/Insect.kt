/*
 * Wraps a butterfly skeleton. The preload task loads "butterfly.json" into the insect's Spine
 * object. The given callback runs once that task finishes, whether it succeeded, failed or was
 * cancelled. dispose() releases the object.
 */
package butterfly

import rs.core.task.Task
import rs.lib.mp.spine.SpineObject
import rs.lib.mp.spine.SpineObjectLoadTask

class Insect(val manager: ButterflyManager, val kind: Kind) {
    enum class Kind { BUTTERFLY }

    private val spineObject = SpineObject(manager.view.spineManager)

    /** Loads the butterfly skeleton and calls back when the load finishes. */
    fun createPreloadTask(callback: () -> Unit): Task {
        val task = SpineObjectLoadTask(manager.view.spineManager, "village", "actors", arrayOf("butterfly.json"), spineObject)
        task.onFinishCallbackFun = { callback() }
        return task
    }

    fun dispose() {
        spineObject.dispose()
    }
}
