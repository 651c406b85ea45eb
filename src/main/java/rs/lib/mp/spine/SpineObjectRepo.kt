package rs.lib.mp.spine

import V1.ErrorReporter
import s2.NativeLib

class SpineObjectRepo(val spineManager: RsSpineManager) {
    /**
     * Maps each hash to (number of registered tasks, first task registered). The first task owns
     * the shared texture and skeleton.
     */
    private var loadTasks = mutableMapOf<String, Pair<Int, SpineObjectLoadTask>>()

    /**
     * If true, spine data is disposed together with the last task that uses it, even when loading succeeded
     */
    companion object {
        // While false, successful data stays alive after its counter reaches 0 and is freed only
        // in dispose().
        val DISPOSE_LAST_TASK = false
    }

    /**
     * A successful task must own both a texture and a skeleton handle. A failed one must own no
     * handle, since it already freed it itself.
     */
    private fun disposeTask(task: SpineObjectLoadTask) {
        if (task.isSuccess()) {
            checkNotNull(task.textureTask.texture).dispose()
            if (task.skeletonHandle == -1) throw IllegalStateException("Check failed.")
            NativeLib.instance.api().freeSkeleton(task.skeletonHandle,  spineManager.renderer.hashCode(), spineManager.renderer.getContextHandle())
            task.skeletonHandle = -1
        } else {
            if (task.skeletonHandle != -1) throw IllegalStateException("Check failed.")
        }
    }

    fun addTask(hash: String, task: SpineObjectLoadTask) {
        loadTasks[hash]?.let {
            // Later tasks only raise the count. The stored task keeps ownership of the data.
            loadTasks[hash] = Pair(it.first + 1, it.second)
        } ?: run {
            loadTasks[hash] = Pair(1, task)
        }
    }

    /**
     * Every task must have been removed first, so all counters are 0. Otherwise context is
     * reported and an exception is thrown.
     */
    fun dispose() {
        loadTasks.forEach {
            val hash = it.key
            val counter = it.value.first
            val task = it.value.second
            when {
                counter == 0 -> disposeTask(task)
                else -> {
                    ErrorReporter.put("hash", hash)
                    ErrorReporter.put("task.folder", it.value.second.folder)
                    ErrorReporter.put("texturePath", it.value.second.texturePath)
                    ErrorReporter.put("skelPaths", it.value.second.skelPaths.joinToString())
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
        val p = loadTasks[hash]
        when {
            p == null -> {
                ErrorReporter.put("hash", hash)
                throw IllegalStateException("pair is null")
            }
            // The last reference to failed data, or to any data when DISPOSE_LAST_TASK is set,
            // disposes it and drops the entry.
            DISPOSE_LAST_TASK || !p.second.isSuccess() -> when {
                p.first == 1 -> {
                    disposeTask(p.second)
                    loadTasks.remove(hash)
                }
                p.first > 1 -> {
                    loadTasks[hash] = Pair(p.first - 1, p.second)

                }
                else -> throw IllegalStateException("unexpected p.first=${p.first}")
            }
            // Successful data is only counted down. An entry at 0 stays so it can be reused and
            // freed later in dispose().
            p.first > 0 -> {
                loadTasks[hash] = Pair(p.first - 1, p.second)
            }
            else -> {
                throw IllegalStateException("unexpected counter=${p.first}")
            }
        }
    }
}
