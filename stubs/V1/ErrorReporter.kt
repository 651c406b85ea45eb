// Stand-in for the crash reporting service: keeps context and prints reports to stderr.
package V1

object ErrorReporter {
    private val context = LinkedHashMap<String, String>()

    fun put(key: String, value: String) {
        context[key] = value
    }

    fun report(e: Throwable) {
        System.err.println("ErrorReporter: $e, context=$context")
    }
}
