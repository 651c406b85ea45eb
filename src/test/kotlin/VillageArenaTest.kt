/*
 * Drives a full Village of renderer, stage, landscape and arena through the arena's life cycle:
 * init, attach and load via Village.start, then appear, disappear, detach and dispose. JUnit
 * creates a new test instance for each test, so every test gets a fresh Village from the field
 * initialisers. DebugFlags are global, though, and must be reset after each test. Effects the
 * arena posts to the renderer's thread queue only show after village.frames, because the renderer
 * runs posted blocks inside frame. Weather and context changes are simulated by mutating the model
 * and dispatching its onChange signal by hand.
 */
import actor.LandscapeActor
import common.DebugFlags
import common.Util
import context.LandscapeContextDelta
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNotSame
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import rs.core.event.DeltaEvent
import rs.lib.mp.pixi.RsMotionEvent
import rs.lib.mp.pixi.TraceLine
import rs.lib.mp.spine.SpineObject
import rs.lib.mp.ui.Tooltip

class VillageArenaTest {
    private val village = Village()
    private val arena = village.arena

    /**
     * Only direct children of the arena container that are LandscapeActor are counted; actors
     * nested deeper are not seen.
     */
    private fun actors() = arena.container.children.filterIsInstance<LandscapeActor>()

    /**
     * The mode change is followed by an explicit weather.onChange dispatch, which is what the
     * tests rely on to make the arena re-read the precipitation.
     */
    private fun precipitation(mode: String) {
        val weather = village.landscape.model.weatherModel.weather
        weather.sky.precipitation.mode = mode
        weather.onChange.dispatch { it() }
    }

    @AfterEach
    fun resetFlags() {
        DebugFlags.ignoreActors.value = false
        DebugFlags.showCoordinatesTooltip.value = false
    }

    @Test
    fun initAttachAndLoadCreateAndLaunchActors() {
        village.start()
        assertSame(arena, arena.actorManager.view)
        assertSame(arena, arena.landmarks.view)
        assertTrue(arena.actorManager.isRunning())
        val actors = actors()
        // Fifteen actors sit directly in the container after start; pig, dragon and cat2 stay
        // unlaunched while the rest are launched.
        assertEquals(15, actors.size)
        assertEquals("cat2", arena.cat2.getName())
        assertEquals(setOf("pig", "dragon", "cat2"), actors.filter { !it.isLaunched }.map { it.getName() }.toSet())
        assertTrue(arena.chickenFlock.isOutside)
        for (a in listOf(arena.grandpa, arena.grandma, arena.cat, arena.dog, arena.cow, arena.horse, arena.ufo, arena.yaga, arena.witch, arena.tractor)) {
            assertTrue(a.spineObject.isLoaded, a.getName())
        }
        // The butterfly skeleton is looked up by the hash built from its atlas folder and JSON
        // list, so its load task is checked without going through any actor.
        val butterfly = SpineObject.buildAtlasSkeletonsHash("actors", listOf("butterfly.json"))
        assertTrue(arena.spineManager.spineObjectRepo.findSpineObjectTask(butterfly)!!.isSuccess())
    }

    @Test
    fun commandsFilePendingScriptsForGrandpa() {
        // Before start, commands are rejected.
        assertFalse(arena.command("well"))
        village.start()
        assertFalse(arena.command(null))
        assertFalse(arena.command("moon"))
        // "farm/well" is accepted and files a pending script with id farm for grandpa. A bare
        // "well" is then accepted too, while null or an unknown name such as "moon" is refused,
        // and a three-part path throws IllegalStateException.
        assertTrue(arena.command("farm/well"))
        assertEquals("farm", arena.pendingScripts.find("grandpa")!!.scriptId())
        assertTrue(arena.command("well"))
        assertThrows<IllegalStateException> { arena.command("a/b/c") }
    }

    @Test
    fun appearingAfterLongAbsenceRelaunchesActors() {
        village.start()
        val wander = arena.grandpa.script
        arena.disappear()
        assertFalse(arena.actorManager.isRunning())
        // After a short absence, grandpa keeps the same script instance.
        arena.appear()
        assertSame(wander, arena.grandpa.script)
        arena.disappear()
        // A lastActiveTime 301 000 ms before now counts as a long absence: the next appear cancels
        // the old script and relaunches grandpa with a new one.
        village.landscape.lastActiveTime = Util.currentTimeMs() - 301_000.0
        arena.appear()
        assertTrue(wander!!.isCancelled)
        assertNotSame(wander, arena.grandpa.script)
        assertTrue(arena.grandpa.isLaunched && arena.actorManager.isRunning())
    }

    @Test
    fun rainAddsOneAmbientItemAndClearRemovesIt() {
        village.start()
        precipitation("rain")
        val rain = arena.ambientController.items["rain"]!!
        assertEquals(8000L, rain.fadeInMs)
        // A second rain dispatch reuses the existing item instead of adding another, so the map
        // still holds exactly one entry.
        precipitation("rain")
        assertSame(rain, arena.ambientController.items["rain"])
        assertEquals(1, arena.ambientController.items.size)
        precipitation("no")
        assertFalse(arena.ambientController.has("rain"))
    }

    @Test
    fun lightOrFullContextChangeUpdatesChickens() {
        village.start()
        val context = village.landscape.context
        context.isNight = true
        // A delta with no flags leaves the flock outside even though isNight is already true; only
        // a light or an all delta makes the flock follow night.
        context.onChange.dispatch { it(DeltaEvent(LandscapeContextDelta())) }
        assertTrue(arena.chickenFlock.isOutside)
        context.onChange.dispatch { it(DeltaEvent(LandscapeContextDelta(light = true))) }
        assertFalse(arena.chickenFlock.isOutside)
        context.isNight = false
        context.onChange.dispatch { it(DeltaEvent(LandscapeContextDelta(all = true))) }
        assertTrue(arena.chickenFlock.isOutside)
    }

    @Test
    fun coordinatesTooltipShowsGroundCoordinatesOfTaps() {
        village.start()
        fun motion(action: Int, x: Float, y: Float) =
            RsMotionEvent(action, x, y).also { arena.container.dispatchMotion(it) }.consumed
        DebugFlags.showCoordinatesTooltip.value = true
        // FRAME_MS is 100, so this advances exactly one frame, letting the flag change take effect
        // before the taps.
        village.frames(100)
        assertTrue(motion(RsMotionEvent.TAP, 959f, 959f))
        // The tap at 959,959 is consumed but the one at 961,100 is not, so taps with x above 960
        // are not consumed.
        assertFalse(motion(RsMotionEvent.TAP, 961f, 100f))
        assertTrue(motion(RsMotionEvent.TAP, 200f, 700f))
        val label = village.stage.children.filterIsInstance<Tooltip>().single()
        // A tap at screen 200,700 reads as ground 200, 50, and the label sits at 168,680, that is
        // 32 left of and 20 above the tap.
        assertEquals("200, 50", label.text)
        assertEquals(168f, label.getX())
        assertEquals(680f, label.getY())
        assertTrue(label.isVisible())
        // A MOVE is consumed but leaves the text as it was, so only taps update the label.
        assertTrue(motion(RsMotionEvent.MOVE, 300f, 800f))
        assertEquals("200, 50", label.text)
        DebugFlags.showCoordinatesTooltip.value = false
        village.frames(100)
        // With the flag off and one frame run, taps are no longer consumed.
        assertFalse(motion(RsMotionEvent.TAP, 200f, 700f))
    }

    @Test
    fun ignoreActorsRecreatesThenLaunchesActorsOnRendererQueue() {
        village.start()
        val grandpa = arena.grandpa
        DebugFlags.ignoreActors.value = true
        // Setting the flag does not swap actors at once; the rebuild happens when the next frame
        // drains the renderer queue.
        assertSame(grandpa, arena.grandpa)
        village.frames(100)
        assertTrue(grandpa.isDisposed())
        assertFalse(arena.grandpa.isLaunched)
        DebugFlags.ignoreActors.value = false
        village.frames(100)
        assertTrue(arena.grandpa.isLaunched)
        arena.disappear()
        // This long absence makes appear relaunch the current actors; the check that follows is on
        // the first grandpa, disposed at the earlier rebuild.
        village.landscape.lastActiveTime = Util.currentTimeMs() - 301_000.0
        arena.appear()
        assertTrue(grandpa.isLaunched, "disposed actors are not reset")
    }

    @Test
    fun actorTraceCollectsMovesUntilRemoved() {
        village.start()
        arena.setActorTrace(arena.grandpa, true)
        // Turning the trace on twice still leaves a single TraceLine, named after the actor.
        arena.setActorTrace(arena.grandpa, true)
        val trace = arena.container.children.filterIsInstance<TraceLine>().single()
        assertEquals("grandpa_trace", trace.getName())
        // Ten frames of 100 ms give grandpa time to move, so points accumulate.
        village.frames(1000)
        assertTrue(trace.points.isNotEmpty())
        arena.setActorTrace(arena.grandpa, false)
        assertNull(trace.parent)
        // The old line was detached, so the single TraceLine now in the container is a new,
        // attached one.
        arena.setActorTrace(arena.grandpa, true)
        assertNotNull(arena.container.children.filterIsInstance<TraceLine>().single().parent)
    }

    @Test
    fun pauseStopsAndResumePlaysAssets() {
        village.start()
        // getVillageImage prefixes "village/", and getActorImage with that full path returns the
        // same object.
        val image = arena.getVillageImage("sky.png")
        assertEquals("village/sky.png", image.path)
        assertSame(image, arena.getActorImage("village/sky.png"))
        assertTrue(image.isPlaying)
        arena.setPaused(true)
        assertFalse(image.isPlaying)
        arena.setPaused(false)
        assertTrue(image.isPlaying)
    }

    @Test
    fun detachAndDisposeFreeEverythingOnce() {
        village.start()
        precipitation("rain")
        val rain = arena.ambientController.items["rain"]!!
        arena.detach()
        assertTrue(actors().isEmpty())
        assertTrue(arena.grandpa.isDisposed() && arena.cat2.isDisposed())
        // Detach stops the rain item, and a later rain dispatch creates no item at all.
        assertFalse(rain.isPlaying)
        precipitation("rain")
        assertTrue(arena.ambientController.items.isEmpty())
        assertNull(arena.container.parent)
        arena.dispose()
        assertTrue(arena.spineManager.isDisposed)
        assertThrows<IllegalStateException> { arena.dispose() }
    }

    @Test
    fun infoChangeUpdatesLandscapeSize() {
        village.start()
        village.landscape.width = 0
        // With the width zeroed, changing the trial days counter on the landscape info is what
        // makes the landscape take its size again, 960 here.
        village.info.setTrialDaysCounter(3)
        assertEquals(960, village.landscape.width)
    }
}
