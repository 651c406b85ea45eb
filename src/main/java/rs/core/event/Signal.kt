package rs.core.event

open class Signal<L> {
    private val listeners = ArrayList<L>()

    fun add(l: L) {
        listeners.add(l)
    }

    fun connect(l: L) = add(l)

    fun remove(l: L) {
        listeners.remove(l)
    }

    fun has(l: L): Boolean = listeners.contains(l)

    /** Calls each listener on a copy of the list, so listeners may add or remove themselves. */
    fun dispatch(call: (L) -> Unit) {
        for (l in listeners.toList()) call(l)
    }
}
