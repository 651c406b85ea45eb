/*
 * A one-shot task. start() runs doInit() at most once, and the task finishes at most once, through
 * done(), errorFinish() or cancel(). On finish the hooks run in a fixed order: doFinish, then the
 * callback, then the signal listeners, then doAfterFinish. isSuccess() holds only after a finish
 * with no error and no cancellation.
 */
package rs.core.task

import rs.core.RsError
import rs.core.event.Signal

class TaskEvent(val task: Task)

open class Task {
    var onFinishCallbackFun: ((TaskEvent) -> Unit)? = null
    val onFinishSignal = Signal<(TaskEvent) -> Unit>()
    var isStarted = false
        private set
    var isCancelled = false
        private set
    var error: RsError? = null
        private set
    private var finished = false

    fun isFinished() = finished

    /**
     * False while the task is unfinished, even if nothing has gone wrong yet.
     */
    fun isSuccess() = finished && !isCancelled && error == null

    fun start() {
        if (isStarted) return
        isStarted = true
        doInit()
    }

    fun done() = finish()

    fun errorFinish(e: RsError) {
        if (finished) return
        error = e
        finish()
    }

    open fun cancel() {
        if (finished) return
        isCancelled = true
        doCancel()
        finish()
    }

    private fun finish() {
        if (finished) return
        finished = true
        val e = TaskEvent(this)
        doFinish(e)
        onFinishCallbackFun?.invoke(e)
        onFinishSignal.dispatch { it(e) }
        doAfterFinish()
    }

    protected open fun doInit() {}

    protected open fun doCancel() {}

    protected open fun doFinish(e: TaskEvent) {}

    protected open fun doAfterFinish() {}
}
