package asset

/** Hands out one Asset a path; every asset plays while the loader plays. */
class AssetLoader {
    private val assets = HashMap<String, Asset>()
    private var play = false

    fun find(path: String) = assets.getOrPut(path) { Asset(path) }.also { it.isPlaying = play }

    fun setPlay(value: Boolean) {
        play = value
        assets.values.forEach { it.isPlaying = value }
    }

    fun dispose() {
        setPlay(false)
        assets.clear()
    }
}
