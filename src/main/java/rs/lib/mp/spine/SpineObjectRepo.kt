/*
 * Keeps a reference-counted registry of Spine load tasks keyed by the atlas-and-skeleton hash, so
 * tasks for the same data share the first task's texture and native skeleton.
 * `SpineObjectLoadTask.doInit` calls `addTask` and `findSpineObjectTask`; its `doFinish` calls
 * `removeTask` on failure. With `DISPOSE_LAST_TASK` false, successful entries stay in the map at
 * count zero until `dispose` frees them, and `dispose` throws if any count is still above zero.
 */
package rs.lib.mp.spine

import V1.ErrorReporter
import s2.NativeLib

class SpineObjectRepo(val spineManager: RsSpineManager) {
    /**
     * Value is the number of tasks registered under the hash, paired with the first registered
     * task, whose data is the shared copy.
     */
    private val loadTasks = mutableMapOf<String, Pair<Int, SpineObjectLoadTask>>()

    /**
     * If true, spine data is disposed together with the last task that uses it, even when loading succeeded
     */
    companion object {
        const val DISPOSE_LAST_TASK = false
    }

    /**
     * A successful task owns a texture and a native skeleton, both released here. A failed one
     * must already have no handle.
     */
    private fun disposeTask(task: SpineObjectLoadTask) {
        if (task.isSuccess()) {
            checkNotNull(task.textureTask.texture).dispose()
            check(task.skeletonHandle != -1)
            NativeLib.instance.api().freeSkeleton(task.skeletonHandle, spineManager.renderer.hashCode(), spineManager.renderer.getContextHandle())
            task.skeletonHandle = -1
        } else {
            check(task.skeletonHandle == -1)
        }
    }

    /**
     * Example: three calls with the same hash leave `Pair(3, firstTask)`; later tasks only raise
     * the count.
     */
    fun addTask(hash: String, task: SpineObjectLoadTask) {
        loadTasks[hash]?.let {
            loadTasks[hash] = Pair(it.first + 1, it.second)
        } ?: run {
            loadTasks[hash] = Pair(1, task)
        }
    }

    fun dispose() {
        loadTasks.forEach {
            val hash = it.key
            val counter = it.value.first
            val task = it.value.second
            when {
                counter == 0 -> disposeTask(task)
                else -> {
                    ErrorReporter.put("hash", hash)
                    ErrorReporter.put("task.folder", task.folder)
                    ErrorReporter.put("texturePath", task.texturePath)
                    ErrorReporter.put("skelPaths", task.skelPaths.joinToString())
                    throw IllegalStateException("counter is not 0")
                }
            }
        }
    }

    fun findSpineObjectTask(hash: String): SpineObjectLoadTask? {
        loadTasks.get(hash)?.let {
            return it.second
        }
        return null
    }

    fun removeTask(hash: String) {
        val pair = loadTasks[hash]
        when {
            pair == null -> {
                ErrorReporter.put("hash", hash)
                throw IllegalStateException("pair is null")
            }
            // Failed entries, or every entry when `DISPOSE_LAST_TASK` is set, are disposed and
            // removed when the last user leaves. Otherwise, for example, `Pair(1, successfulTask)`
            // becomes `Pair(0, successfulTask)` and keeps its data for reuse.
            DISPOSE_LAST_TASK || !pair.second.isSuccess() -> when {
                pair.first == 1 -> {
                    disposeTask(pair.second)
                    loadTasks.remove(hash)
                }
                pair.first > 1 -> {
                    loadTasks[hash] = Pair(pair.first - 1, pair.second)

                }
                else -> throw IllegalStateException("unexpected pair.first=${pair.first}")
            }
            pair.first > 0 -> {
                loadTasks[hash] = Pair(pair.first - 1, pair.second)
            }
            else -> {
                throw IllegalStateException("unexpected counter=${pair.first}")
            }
        }
    }
}
