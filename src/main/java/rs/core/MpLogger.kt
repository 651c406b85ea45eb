package rs.core

object MpLogger {
    /** Debug mode, set by the host. */
    var rd = false
}

fun p(message: String) = println(message)

fun log(message: String) = println(message)

fun info(message: String) = println(message)

fun severe(message: String) = System.err.println(message)
