/*
 * Tracks ambient items by name in insertion order, keeping only their fade-in time and playing
 * flag. add marks an item as playing and replaces any item with the same name.
 */
package view

/** Ambient sounds by name. */
class AmbientController {
    class Item(val name: String, val filter: String?) {
        var fadeInMs = 0L
        var isPlaying = false
    }

    val items = LinkedHashMap<String, Item>()

    fun has(name: String) = name in items

    fun add(item: Item, fadeInMs: Long) {
        item.fadeInMs = fadeInMs
        item.isPlaying = true
        items[item.name] = item
    }

    fun remove(name: String) {
        // Only an item that was present has its flag cleared; an unknown name is ignored.
        items.remove(name)?.isPlaying = false
    }

    fun stopAll() {
        items.values.forEach { it.isPlaying = false }
    }

    /**
     * Unlike stopAll, this drops the items and leaves each item's isPlaying as it was.
     */
    fun clear() {
        items.clear()
    }
}
