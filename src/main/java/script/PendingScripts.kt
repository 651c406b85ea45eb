package script

class PendingScripts {
    private val scripts = ArrayList<Pair<String, PendingScript>>()

    fun add(actorName: String, script: PendingScript) {
        scripts.add(actorName to script)
    }

    /** The first script filed for the actor that has not run. */
    fun find(actorName: String): PendingScript? =
        scripts.firstOrNull { it.first == actorName && !it.second.isRunning && !it.second.isDone() }?.second
}
