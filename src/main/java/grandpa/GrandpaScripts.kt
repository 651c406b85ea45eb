/*
 * A runner that plays its animation on its actor at start and lasts 5 seconds unless given another
 * duration. The named variants below only fix the animation string. Variants that take a number
 * put it into a path-like name, so GrandpaPose(2) plays "pose/2".
 */
package grandpa

import runner.ScriptRunner

/** Plays its animation on the actor for a while. */
open class GrandpaScript(val animation: String, durationMs: Long = SCRIPT_MS) : ScriptRunner(animation, durationMs) {
    override fun doStart() {
        actor.play(animation)
    }

    /**
     * Default length; none of the variants below passes its own.
     */
    companion object {
        const val SCRIPT_MS = 5000L
    }
}

/**
 * Variant numbers are not range-checked; any Int forms a name such as "routine/7".
 */
class GrandpaRoutine(variant: Int) : GrandpaScript("routine/$variant")
class GrandpaPastime : GrandpaScript("pastime")
class GrandpaPose(variant: Int) : GrandpaScript("pose/$variant")
class GrandpaChore : GrandpaScript("chore")
class GrandpaErrand : GrandpaScript("errand")
class GrandpaStroll : GrandpaScript("stroll")
class GrandpaRest : GrandpaScript("rest")
class GrandpaGaze : GrandpaScript("gaze")
class GrandpaMusing : GrandpaScript("musing")
class GrandpaHabit : GrandpaScript("habit")
class GrandpaTinker : GrandpaScript("tinker")
class GrandpaSideTrip(variant: Int) : GrandpaScript("side_trip/$variant")
class GrandpaPause : GrandpaScript("pause")
class GrandpaGesture(variant: Int) : GrandpaScript("gesture/$variant")
class GrandpaHum : GrandpaScript("hum")
class GrandpaStretch : GrandpaScript("stretch")
class GrandpaShrug : GrandpaScript("shrug")
class GrandpaNap : GrandpaScript("nap")
class GrandpaYawn : GrandpaScript("yawn")
class GrandpaWhistle : GrandpaScript("whistle")
class GrandpaSigh : GrandpaScript("sigh")
class GrandpaLookAround : GrandpaScript("look_around")
