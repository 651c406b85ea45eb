import app.levels.VillageArena
import app.levels.VillageLandscape
import rs.lib.mp.pixi.DisplayObject
import rs.lib.mp.pixi.Renderer
import util.Dice
import yo.lib.mp.model.landscape.LandscapeInfoCollection
import yo.lib.mp.model.landscape.NativeLandscapeInfos
import kotlin.random.Random

/** The village as the start program joins it: renderer stand-in, stage, landscape and arena. */
class Village {
    val renderer = Renderer("test")
    val stage = DisplayObject()
    val info = NativeLandscapeInfos.load().let { LandscapeInfoCollection.infos.first { it.name == "Village" } }
    val landscape = VillageLandscape(info, renderer).also { it.parent = stage }
    val arena = VillageArena().also { it.landscape = landscape }

    fun start() = apply {
        arena.init()
        arena.attach()
        val task = arena.createLoadTask()
        task.start()
        while (!task.isFinished()) renderer.frame(FRAME_MS)
        check(task.isSuccess())
        arena.appear()
    }

    fun frames(ms: Long) = repeat((ms / FRAME_MS).toInt()) { renderer.frame(FRAME_MS) }

    /** Runs frames until done() holds, for at most maxMs; tells whether it came to hold. */
    fun frameUntil(maxMs: Long, done: () -> Boolean): Boolean {
        var left = maxMs
        while (!done()) {
            if (left <= 0) return false
            renderer.frame(FRAME_MS)
            left -= FRAME_MS
        }
        return true
    }

    companion object {
        const val FRAME_MS = 100L
    }
}

/** Gives the rolls in order, then 0.99; nextInt always gives 0. */
class Rolls(vararg rolls: Float) : Random() {
    private val queue = ArrayDeque(rolls.toList())

    override fun nextBits(bitCount: Int) = 0

    override fun nextFloat() = queue.removeFirstOrNull() ?: 0.99f
}

fun roll(vararg rolls: Float) {
    Dice.chance = Dice(Rolls(*rolls))
}
