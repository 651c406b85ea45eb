package rs.core.task

/** Finishes only when done() is called. */
class WaitTask : Task()
