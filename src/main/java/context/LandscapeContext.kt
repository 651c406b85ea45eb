/*
 * Mutable season and night state plus a signal; assigning them does not dispatch the signal by
 * itself.
 */
package context

import rs.core.event.DeltaEvent
import rs.core.event.Signal

class LandscapeContext {
    val onChange = Signal<(DeltaEvent) -> Unit>()
    var season = "summer"
    var isNight = false
}
