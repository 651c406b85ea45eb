/*
 * Tests the grandpa wander script inside a simulated village by steering its draws with roll and
 * advancing frames. Each test starts the village and lets grandpa reach his first routine. It then
 * drives one branch for choosing the next action or the next script and checks animations, busy
 * flags and which script owns what. In the roll lists, 0 and .99 sit at the two ends of the range
 * that nextFloat returns, so a run of .99 values passes over choices until a 0 picks one.
 */
import action.AboveRoadAction
import action.BackyardAction
import action.OutdoorAction
import grandpa.GrandpaRoutine
import grandpa.GrandpaWander
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertNotSame
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import geom.Point
import zone.Zone.ZoneKind

class GrandpaWanderTest {
    private val village = Village()
    private val arena = village.arena
    /**
     * These are getters, not stored values, because grandpa.script can be replaced during a test.
     */
    private val grandpa get() = arena.grandpa
    private val wander get() = grandpa.script as GrandpaWander

    /** Starts the village and lets grandpa walk to his first spot and pick his first script. */
    private fun start() {
        roll()
        village.start()
        // Fails unless grandpa reaches routine/0 within the 20_000 limit.
        assertTrue(village.frameUntil(20_000) { grandpa.animation == "routine/0" })
        village.frames(100)
    }

    /**
     * Sets the rolls and then runs the idle scene, so each call site lists the draws that scene
     * should use.
     */
    private fun idleScene(vararg rolls: Float) {
        roll(*rolls)
        wander.runIdleScene()
    }

    @Test
    fun launchWalksToZoneThenKeepsPickingScripts() {
        roll()
        village.start()
        // Captured once, so the later checks prove the same wander keeps running and is not
        // replaced.
        val wander = wander
        village.frames(100)
        // Shortly after start grandpa is still walking to his zone.
        assertEquals("walk", grandpa.animation)
        assertTrue(village.frameUntil(20_000) { grandpa.animation == "routine/0" })
        assertEquals(ZoneKind.ABOVE_ROAD, arena.navigator.zoneKind())
        val first = wander.currentScript()
        // Waits for a different GrandpaRoutine instance, so the wander must have picked again.
        assertTrue(village.frameUntil(20_000) { wander.currentScript().let { it is GrandpaRoutine && it !== first } })
        assertSame(wander, grandpa.script)
        assertTrue(wander.isRunning)
    }

    @Test
    fun chooseNextActionAbductsOnceElseIdlesOrWanders() {
        start()
        // While something else blocks the state, the 0 roll that could abduct only makes grandma
        // idle.
        arena.gameState.block("other")
        roll(0f)
        wander.chooseNextAction()
        assertEquals("idle", arena.grandma.animation)
        arena.gameState.unblock()

        // A new wander run as grandpa's script, so this abduction check starts from a fresh
        // instance.
        val abducted = GrandpaWander()
        grandpa.runScript(abducted)
        roll(0f)
        abducted.chooseNextAction()
        // Now unblocked, the 0 roll starts the abduction: the state is blocked and grandma reacts.
        assertTrue(arena.gameState.isBlocked())
        assertEquals("reaction", arena.grandma.animation)
        village.frames(100)
        assertTrue(grandpa.isEngaged.value)
        assertEquals("ufo/default", arena.ufo.animation)
        // The 11_000 limit leaves room for the 10000 abduction scene, whose finish unblocks the
        // state and leaves grandpa no longer engaged.
        assertTrue(village.frameUntil(11_000) { grandpa.animation == "mini_scene/scratch_head" })
        assertFalse(arena.gameState.isBlocked())
        assertFalse(grandpa.isEngaged.value)
        // After the scene, nevermind and then idle follow, each within its own limit.
        assertTrue(village.frameUntil(6_000) { grandpa.animation == "reaction/nevermind" })
        assertTrue(village.frameUntil(6_000) { grandpa.animation == "idle" })

        // With the clock busy the next action is idle; with the clock free grandpa walks off.
        for (busy in listOf(true, false)) {
            arena.clock.isBusy = busy
            val next = GrandpaWander()
            grandpa.runScript(next)
            roll()
            next.chooseNextAction()
            village.frames(100)
            assertEquals(if (busy) "idle" else "walk", grandpa.animation)
        }
    }

    @Test
    fun pickNextScriptIdlesWhenEngagedOrEmptyHanded() {
        start()
        // An engaged grandpa idles, and so does one who is not engaged but has an emptied
        // inventory.
        for (engaged in listOf(true, false)) {
            grandpa.isEngaged.value = engaged
            if (!engaged) grandpa.inventory.clear()
            val current = GrandpaRoutine(0)
            // Stops the running script before a new one is started by hand.
            wander.currentScript().stop()
            wander.startScript(current)
            village.frames(100)
            idleScene(0f)
            // The idle scene leaves the current routine running so that it can end by itself.
            assertTrue(current.isRunning)
            assertTrue(village.frameUntil(6_000) { grandpa.animation == "idle" })
            // Done and not cancelled means the routine ended normally and not through stop.
            assertTrue(current.isDone() && !current.isCancelled)
        }
    }

    @Test
    fun pickNextScriptPlaysReadyPendingScriptAtItsLandmark() {
        start()
        // The farm/well command must be accepted for this test's pending script to exist.
        assertTrue(arena.command("farm/well"))
        idleScene()
        assertTrue(village.frameUntil(20_000) { grandpa.animation == "farm" })
        // The farm animation plays with grandpa on the well's landmark at (120, 850).
        assertEquals(120f, grandpa.getX())
        assertEquals(850f, grandpa.getY())
        // The played script is no longer found, because find skips scripts that are running or
        // done.
        assertNull(arena.pendingScripts.find("grandpa"))
    }

    @Test
    fun pickNextScriptPlaysLevelScenesWhileClockIsFree() {
        start()
        // The .99 roll passes the first choice and the 0 roll takes the leaves scene, which
        // occupies the clock.
        idleScene(.99f, 0f)
        assertTrue(arena.clock.isBusy)
        assertEquals("leaves", arena.scriptPlayer.getScript()!!.scriptId())
        // 8_100 frames outlast the scene, after which the clock is free again.
        village.frames(8_100)
        assertFalse(arena.clock.isBusy)

        // In winter, four .99 rolls pass over choices before the 0 lands on winter_bird.
        arena.landscape.context.season = "winter"
        idleScene(.99f, .99f, .99f, .99f, 0f)
        assertEquals("winter_bird", arena.scriptPlayer.getScript()!!.scriptId())
        village.frames(8_100)
        // A longer run of .99 rolls lands on winter_bird again, and that scene keeps the clock
        // busy.
        idleScene(.99f, .99f, .99f, .99f, .99f, .99f, .99f, .99f, 0f)
        village.frames(100)
        assertTrue(arena.clock.isBusy)
        assertEquals("winter_bird", arena.scriptPlayer.getScript()!!.scriptId())
    }

    @Test
    fun pickNextScriptKeepsDogBusy() {
        start()
        // With the clock busy the level scenes are passed over, so the rolls reach the dog's
        // scenes.
        arena.clock.isBusy = true
        idleScene(.99f, 0f)
        village.frames(100)
        // The dog stays busy during its scene and is free again after 8_000 frames.
        assertTrue(arena.dog.state.isBusy)
        village.frames(8_000)
        assertFalse(arena.dog.state.isBusy)

        // Two more .99 rolls reach the crapping scene, which makes the dog busy at once.
        idleScene(.99f, .99f, .99f, 0f)
        assertEquals("crapping", arena.dog.animation)
        assertTrue(arena.dog.state.isBusy)
    }

    @Test
    fun pickNextScriptPutsOnCatBootsOnlyWhenHeHasThem() {
        start()
        // With both the clock and the dog busy, the cat boots choice comes next.
        arena.clock.isBusy = true
        arena.dog.state.isBusy = true
        idleScene(.99f, 0f)
        assertEquals("cat_boots", grandpa.animation)
        // Without boots, the same rolls fall through to the plain routine.
        grandpa.inventory.remove("cat_boots")
        idleScene(.99f, 0f)
        assertEquals("routine/0", grandpa.animation)
    }

    @Test
    fun pickNextScriptRunsZoneActionsWithTargetBlocked() {
        start()
        arena.clock.isBusy = true
        arena.dog.state.isBusy = true
        // Each case gives a y position, the action class expected and its rolls: at y 690 the roll
        // count decides between backyard and above road, and y 800 gives outdoor.
        val cases = listOf(
            Triple(690f, BackyardAction::class.java, floatArrayOf(.99f, .99f, .99f, 0f)),
            Triple(690f, AboveRoadAction::class.java, floatArrayOf(.99f, .99f, .99f, .99f, 0f)),
            Triple(800f, OutdoorAction::class.java, floatArrayOf(.99f, .99f, .99f, .99f, .99f, 0f)),
        )
        for ((y, kind, rolls) in cases) {
            grandpa.moveTo(100f, y)
            idleScene(*rolls)
            val action = grandpa.action
            assertInstanceOf(kind, action)
            val target = action!!.target()
            // While the action runs, the navigator keeps its target closed; once the action ends
            // the target is open and grandpa stands on it.
            assertFalse(arena.navigator.canEnter(target))
            // The expected animation is the action kind's name in lowercase.
            val animation = action.kind.name.lowercase()
            assertTrue(village.frameUntil(20_000) { grandpa.animation == animation })
            assertTrue(village.frameUntil(6_000) { grandpa.action == null })
            assertTrue(arena.navigator.canEnter(target))
            assertEquals(target, Point(grandpa.getX(), grandpa.getY()))
        }
    }

    @Test
    fun pickNextScriptElseStartsRandomScriptOwnedByGrandpa() {
        start()
        arena.clock.isBusy = true
        arena.dog.state.isBusy = true
        // Playing idle first means that routine/0 at the end can only come from the new script.
        grandpa.play("idle")
        idleScene()
        val script = wander.currentScript()
        assertInstanceOf(GrandpaRoutine::class.java, script)
        // actor walks up the owner chain to grandpa.
        assertSame(grandpa, script.actor)
        assertEquals("routine/0", grandpa.animation)
    }

    @Test
    fun visitAfterFinishedSceneThenNewWanderUnlessCancelled() {
        start()
        // Plays the leaves scene and lets it finish so that a visit can follow.
        arena.levelScenes.playLeaves()
        village.frames(8_100)
        val old = wander
        idleScene(0f)
        val visit = arena.scriptPlayer.getScript()!!
        assertEquals("idle", visit.scriptId())
        // The visit ends by cancelling the old wander and putting a new one in place.
        assertTrue(village.frameUntil(21_000) { visit.isDone() })
        assertTrue(old.isCancelled)
        assertNotSame(old, wander)

        village.frames(100)
        val current = wander
        idleScene(0f)
        // The next idle scene does not start the same visit again, and stopping all scripts leaves
        // the current wander in place.
        assertNotSame(visit, arena.scriptPlayer.getScript())
        arena.scriptPlayer.stopAll()
        assertSame(current, wander)
    }

    @Test
    fun createScriptsGivesTwentyEightScripts() {
        roll()
        // Requires 28 distinct script ids.
        val ids = GrandpaWander().createScripts().map { it.scriptId() }
        assertEquals(28, ids.toSet().size)
    }
}
