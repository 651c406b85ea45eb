/*
 * Finishes once every child has finished. It succeeds if all children succeeded; otherwise it
 * fails with the first failed child's error, or with a generic error if that child has none.
 * Starting an empty group finishes it at once, and cancelling it cancels the unfinished children.
 */
package rs.core.task

import rs.core.RsError

open class TaskGroup : Task() {
    val children = ArrayList<Task>()

    fun add(task: Task) {
        children.add(task)
        if (task.isFinished()) childFinished() else task.onFinishSignal.add { childFinished() }
    }

    override fun doInit() {
        if (children.isEmpty()) return done()
        for (child in children.toList()) child.start()
        // Children that finished before the group started were ignored, so completion is checked
        // again here.
        childFinished()
    }

    override fun doCancel() {
        for (child in children.toList()) if (!child.isFinished()) child.cancel()
    }

    private fun childFinished() {
        if (!isStarted || isFinished() || isCancelled || children.any { !it.isFinished() }) return
        val failed = children.firstOrNull { !it.isSuccess() }
        if (failed == null) done() else errorFinish(failed.error ?: RsError("child task failed"))
    }
}

class CompositeTask : TaskGroup() {
    fun addOrNot(task: Task?) {
        if (task != null) add(task)
    }
}
