/*
 * Global switches: two observable flags that notify listeners when they change, and two plain
 * ones.
 */
package common

import rs.core.event.ObservableValue

object DebugFlags {
    val ignoreActors = ObservableValue(false)
    val showCoordinatesTooltip = ObservableValue(false)
    var actorsDisabled = false
    var actorsPaused = false
}
