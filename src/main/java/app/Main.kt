/*
 * Drives the village arena from line commands on standard input. It builds the stage and
 * landscape, then pumps renderer frames until the arena's load task finishes. After that it reads
 * commands until input ends or "quit" arrives. Each command changes the weather, the context, the
 * debug flags or the arena. One renderer frame follows each handled line, so a change is ticked
 * before the next command, and "wait" runs many frames to let time pass.
 */
package app

import actor.LandscapeActor
import app.levels.VillageArena
import app.levels.VillageLandscape
import common.DebugFlags
import context.LandscapeContextDelta
import rs.core.MpLogger
import rs.core.event.DeltaEvent
import rs.lib.mp.pixi.DisplayObject
import rs.lib.mp.pixi.Renderer
import rs.lib.mp.pixi.RsMotionEvent
import rs.lib.mp.ui.Tooltip
import yo.lib.mp.model.landscape.LandscapeInfoCollection
import yo.lib.mp.model.landscape.NativeLandscapeInfos

/**
 * Length of a simulated frame: for example, "wait 2" runs 2 * 1000 / 100 = 20 frames.
 */
private const val FRAME_MS = 100L

/** Plays the host: starts the village arena and sends it the commands read from standard input. */
fun main(args: Array<String>) {
    MpLogger.rd = "--debug" in args
    NativeLandscapeInfos.load()
    val renderer = Renderer("main")
    val stage = DisplayObject()
    val info = LandscapeInfoCollection.infos.first { it.name == "Village" }
    val landscape = VillageLandscape(info, renderer)
    landscape.parent = stage
    val arena = VillageArena()
    arena.landscape = landscape
    arena.init()
    arena.attach()
    val task = arena.createLoadTask()
    task.start()
    // Loading only moves forward as frames are rendered, so frames run until the task finishes,
    // whether it succeeds or fails.
    while (!task.isFinished()) renderer.frame(FRAME_MS)
    println("Load: " + if (task.isSuccess()) "success" else "failed")
    arena.appear()

    fun actors() = arena.container.children.filterIsInstance<LandscapeActor>()
    val context = landscape.context
    val weather = landscape.model.weatherModel.weather
    while (true) {
        // A null line means input has ended, which leaves the loop.
        val line = readLine()?.trim() ?: break
        val words = line.split(" ")
        // A third word "on" turns a flag or trace on; any other third word, or none, turns it off.
        val on = words.getOrNull(2) == "on"
        if (line.isEmpty()) continue
        try {
            when (words[0]) {
                "wait" -> repeat((words[1].toDouble() * 1000 / FRAME_MS).toInt()) { renderer.frame(FRAME_MS) }
                "weather" -> {
                    weather.sky.precipitation.mode = if (words[1] == "rain") "rain" else "no"
                    weather.onChange.dispatch { it() }
                }
                "light" -> {
                    context.isNight = words[1] == "night"
                    context.onChange.dispatch { it(DeltaEvent(LandscapeContextDelta(light = true))) }
                }
                "season" -> {
                    context.season = words[1]
                    context.onChange.dispatch { it(DeltaEvent(LandscapeContextDelta())) }
                }
                "tap" -> {
                    val tap = RsMotionEvent(RsMotionEvent.TAP, words[1].toFloat(), words[2].toFloat())
                    arena.container.dispatchMotion(tap)
                    // A label is reported only if the tap was consumed and some tooltip on the
                    // stage is visible; otherwise "Tap not taken" is printed.
                    stage.children.filterIsInstance<Tooltip>().firstOrNull { tap.consumed && it.isVisible() }
                        ?.let { println("Label \"${it.text}\" at ${it.getX()}, ${it.getY()}, visible") } ?: println("Tap not taken")
                }
                "flag" -> if (words[1] == "ignoreActors") DebugFlags.ignoreActors.value = on else DebugFlags.showCoordinatesTooltip.value = on
                "trace" -> arena.setActorTrace(actors().first { it.getName() == words[1] }, on)
                "pause" -> arena.setPaused(true)
                "resume" -> arena.setPaused(false)
                "hide" -> arena.disappear()
                "show" -> arena.appear()
                "trial" -> info.setTrialDaysCounter(words[1].toInt())
                "actors" -> for (a in actors()) {
                    println("${a.getName()}: launched=${a.isLaunched}, animation=${a.animation}, x=${a.getX()}, y=${a.getY()}" +
                        (a.trace?.let { ", trace points=${it.points.size}" } ?: ""))
                }
                "image" -> arena.getVillageImage(words[1]).let { println("Image ${it.path}, playing=${it.isPlaying}") }
                "quit" -> {
                    arena.detach()
                    arena.dispose()
                    return
                }
                else -> println("Command \"$line\": ${arena.command(line)}")
            }
        } catch (e: RuntimeException) {
            // A missing word or a malformed number lands here as a RuntimeException, so one bad
            // line does not end the session.
            println("Error: $e")
        }
        // Each non-empty line except "quit" is followed by one frame, including lines that raised
        // an error.
        renderer.frame(FRAME_MS)
    }
}
