/*
 * A process-wide registry of infos keyed by id, in first-insertion order. Putting an id again
 * replaces its info but keeps its place.
 */
package yo.lib.mp.model.landscape

object LandscapeInfoCollection {
    private val map = LinkedHashMap<String, LandscapeInfo>()
    val infos: Collection<LandscapeInfo> get() = map.values

    fun put(info: LandscapeInfo) {
        map[info.id] = info
    }

    fun get(id: String): LandscapeInfo? = map[id]
}
