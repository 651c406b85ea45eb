/*
 * A signal that dispatches the new value only when an assignment changes it.
 */
package rs.core.event

class ObservableValue<T>(initial: T) : Signal<(T) -> Unit>() {
    var value: T = initial
        set(v) {
            if (v == field) return
            field = v
            dispatch { it(v) }
        }
}
