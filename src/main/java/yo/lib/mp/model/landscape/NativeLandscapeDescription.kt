/*
 * Parses a manifest JSON text into a LandscapeInfo whose id is the manifest's id field. A root
 * that is not an object, or a missing or non-primitive id, makes the parse throw.
 */
package yo.lib.mp.model.landscape

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class NativeLandscapeDescription(val text: String) {
    fun createInfo(): LandscapeInfo {
        val manifest = JSON.parseToJsonElement(text).jsonObject
        return LandscapeInfo(manifest.getValue("id").jsonPrimitive.content, manifest)
    }

    companion object {
        /**
         * Lenient parsing also accepts, for example, unquoted keys and string values.
         */
        private val JSON = Json { isLenient = true }
    }
}
