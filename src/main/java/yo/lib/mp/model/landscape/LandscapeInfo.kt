/*
 * Wraps one landscape's manifest JSON with its id, reads a name and numbers from it, and holds
 * trial state. Each trial setter stores its value and then dispatches an empty LandscapeInfoDelta
 * to onChange listeners, which include any attached LandscapeView.
 */
package yo.lib.mp.model.landscape

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import rs.core.event.Signal

class LandscapeInfo(val id: String, val manifest: JsonObject) {
    val onChange = Signal<(LandscapeInfoDelta) -> Unit>()
    /**
     * Null when the key is absent or holds an object or array instead of a primitive.
     */
    val name: String? get() = (manifest["name"] as? JsonPrimitive)?.content
    var trialDaysCounter = 0
        private set
    var isRewardedTrial = true
        private set

    fun setTrialDaysCounter(value: Int) {
        trialDaysCounter = value
        // Dispatches even when the value did not change.
        onChange.dispatch { it(LandscapeInfoDelta()) }
    }

    fun setRewardedTrial(value: Boolean) {
        isRewardedTrial = value
        onChange.dispatch { it(LandscapeInfoDelta()) }
    }

    /** A number or a numeric string; null when absent. */
    fun getFloat(key: String): Float? = (manifest[key] as? JsonPrimitive)?.content?.toFloatOrNull()
}
