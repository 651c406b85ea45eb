/*
 * Checks that loading the built-in landscapes registers them in the shared collection in a fixed
 * order, keeps manifest fields readable and applies the trial overrides.
 */
import kotlinx.serialization.json.jsonPrimitive
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import yo.lib.mp.model.landscape.LandscapeInfoCollection
import yo.lib.mp.model.landscape.NativeLandscapeInfos

class LandscapeInfosTest {
    @Test
    fun loadRegistersBuiltInLandscapesWithTrialOverrides() {
        NativeLandscapeInfos.load()
        val infos = LandscapeInfoCollection.infos.toList()
        // The expected order relies on the collection keeping insertion order.
        assertEquals(
            listOf("Classic", "Town", "Village", "Americana", "Station", "Valley", "Seaside", "Airport", "Pagoda", "Ocean", "Sky"),
            infos.map { it.name })
        val byName = infos.associateBy { it.name }
        // width is read back as a Float through getFloat.
        assertEquals(1800f, byName["Americana"]!!.getFloat("width"))
        // The about text is read raw from the manifest, line breaks included.
        assertEquals("(C) Example Studio\nArt: Olga Palitrova, Denis K. Holstov\nProgramming: Boris Kodov",
            byName["Americana"]!!.manifest["about"]!!.jsonPrimitive.content)
        for (info in infos) {
            // Only two landscapes carry a trial, with a counter of 7 and no rewarded trial; every
            // other landscape keeps 0 and a rewarded trial.
            val trial = info.name == "Station" || info.name == "Ocean"
            assertEquals(if (trial) 7 else 0, info.trialDaysCounter, info.name)
            assertEquals(!trial, info.isRewardedTrial, info.name)
        }
    }
}
