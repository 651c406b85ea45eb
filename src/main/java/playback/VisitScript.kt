/*
 * A runner whose length setup() draws from 20000 to 39999 ms, since nextInt(20000) is added to
 * 20000. setup() must run before start() for the logged length to be the drawn one.
 */
package playback

import rs.core.log
import runner.ScriptRunner
import util.Dice

/** A visit to the village, of 20 to 40 seconds. */
class VisitScript : ScriptRunner("visit") {
    fun setup() {
        durationMs = VISIT_MIN_MS + Dice.chance.nextInt((VISIT_MAX_MS - VISIT_MIN_MS).toInt())
    }

    override fun doStart() {
        log("Visit starts for ${durationMs / 1000} s")
    }

    companion object {
        const val VISIT_MIN_MS = 20000L
        const val VISIT_MAX_MS = 40000L
    }
}
