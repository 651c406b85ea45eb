/*
 * Runs a village landscape scene by owning its managers, building a fixed cast of actors and
 * driving them through the view lifecycle. doInit registers the managers as parts and subscribes
 * to two debug flags. doAfterAttach subscribes to context and weather changes, then creates and
 * launches the actors. doAppear resets and relaunches them after a long absence. doDetach undoes
 * the attach work and doDoDispose releases the loaders and flag listeners. The actors list and the
 * lateinit actor fields are filled only by createActors, so code that reads them must run after
 * attach.
 */
package app.levels

import chicken.ChickenFlock
import dog.Dog
import bird.BirdManager
import grandma.Grandma
import grandpa.Grandpa
import horse.Horse
import viewport.ViewportHandler
import holiday.FireworksManager
import holiday.Moroz
import holiday.Santa
import pig.Pig
import cat.Cat
import tractor.Tractor
import ufo.AbductionState
import ufo.Ufo
import witch.Witch
import witch.Yaga
import dragon.Dragon
import bench.BenchController
import cow.Cow
import loader.LoaderHandler
import actor.LandscapeActor
import asset.Asset
import butterfly.ButterflyManager
import butterfly.Insect
import cloud.CloudSpawner
import common.DebugFlags
import common.Util
import context.LandscapeContextDelta
import effect.EffectManager
import fence.FenceManager
import geom.Point
import landmark.Landmarks
import navigation.Navigator
import playback.ScriptPlayer
import script.PendingScripts
import state.PlayerState
import light.LightManager
import sky.SkyManager
import time.TimeUtil
import tooltip.TooltipManager
import view.AmbientController
import view.LandscapeView
import rs.core.MpLogger
import rs.core.p
import rs.core.event.DeltaEvent
import rs.core.task.CompositeTask
import rs.core.task.Task
import rs.lib.mp.gl.actor.ActorContainer
import rs.lib.mp.gl.actor.ActorUtil
import rs.lib.mp.pixi.DisplayObject
import rs.lib.mp.pixi.TraceLine
import rs.lib.mp.pixi.RsMotionEvent
import rs.lib.mp.pixi.Rectangle
import rs.lib.mp.spine.RsSpineManager
import rs.lib.mp.ui.Tooltip
import yo.lib.mp.model.landscape.LandscapeInfoDelta

/**
 * Actor fields are lateinit and set only in createActors, so reading any of them before attach
 * throws UninitializedPropertyAccessException.
 */
class VillageArena : LandscapeView() {
    lateinit var grandpa: Grandpa
    lateinit var grandma: Grandma
    lateinit var dog: Dog
    lateinit var cat: Cat
    lateinit var horse: Horse
    lateinit var cow: Cow
    lateinit var pig: Pig
    lateinit var tractor: Tractor
    lateinit var ufo: Ufo
    lateinit var yaga: Yaga
    lateinit var witch: Witch
    lateinit var dragon: Dragon
    lateinit var santa: Santa
    lateinit var moroz: Moroz
    lateinit var cat2: Cat
    lateinit var chickenFlock: ChickenFlock
    /**
     * Built with this arena, and loaderHandler below reads from it, so it must stay declared
     * before viewportHandler, which reads loaderHandler during construction.
     */
    private val landscapeController: LandscapeController = LandscapeController(this)
    override val viewportHandler = ViewportHandler(loaderHandler)
    val weatherController = WeatherController(this)
    val actorManager = ActorManager()
    val skyManager = SkyManager()
    private val cloudManager = CloudManager()
    val gateManager = GateManager()
    val effectManager = EffectManager()
    val rainController = RainController(this)
    val tooltipManager = TooltipManager()
    val butterflyManager = ButterflyManager()
    val birdManager = BirdManager()
    val fenceManager = FenceManager()
    val landmarks = Landmarks()
    private val cloudSpawner = CloudSpawner()
    val lightManager = LightManager()
    val fireworksManager = FireworksManager()
    private val infoLabel = Tooltip("info")
    val levelScenes = LevelScenes(this)
    val timeController = TimeController(this)
    lateinit var benchController: BenchController
    val navigator = Navigator(this)
    val clock = PlayerState()
    val scriptPlayer = ScriptPlayer()
    val gameState = AbductionState(this)
    val pendingScripts = PendingScripts()
    override val loaderHandler: LoaderHandler
        get() = landscapeController.loaderHandler
    /**
     * Holds every actor createActors adds except the chicken flock, which is reset and disposed
     * separately; resetActors and disposeActors walk this list.
     */
    private val actors = ArrayList<LandscapeActor>()
    /**
     * Casts on each read, so it throws ClassCastException if the landscape is not a
     * VillageLandscape.
     */
    val villageLandscape: VillageLandscape
        get() = landscape as VillageLandscape

    /** The ufo is launched and the actor is not disposed. */
    fun canAbduct(actor: LandscapeActor) = ufo.isLaunched && !actor.isDisposed()

    fun getActorImage(path: String): Asset {
        return assetLoader.find(path)
    }

    fun getVillageImage(path: String): Asset {
        // Prefixes the path with the village folder, so "well.png" is looked up as
        // "village/well.png".
        return assetLoader.find("village/$path")
    }

    /**
     * Gathers the load tasks of the tooltip manager and a set of actors into one composite task,
     * so it needs createActors to have run first. Pig, dragon, santa, moroz and cat2 add no load
     * task here.
     */
    fun createLoadTask(): Task {
        val result = CompositeTask()
        result.addOrNot(tooltipManager.createLoadTask())
        result.addOrNot(grandpa.createLoadTask())
        result.addOrNot(grandma.createLoadTask())
        result.addOrNot(chickenFlock.createLoadTask())
        result.addOrNot(cat.createLoadTask())
        result.addOrNot(dog.createLoadTask())
        result.addOrNot(cow.createLoadTask())
        result.addOrNot(horse.createLoadTask())
        result.addOrNot(ufo.createLoadTask())
        result.addOrNot(yaga.createLoadTask())
        result.addOrNot(witch.createLoadTask())
        result.addOrNot(tractor.createLoadTask())
        // A throwaway butterfly is built only to run its preload task, and the callback disposes
        // it once that preload finishes.
        val butterflyLoadTask = Insect(this.butterflyManager, Insect.Kind.BUTTERFLY)
        result.addOrNot(butterflyLoadTask.createPreloadTask { butterflyLoadTask.dispose() })
        return result
    }

    override fun doCreateContainer(): DisplayObject {
        val result: DisplayObject = ActorContainer()
        result.setName("arena")
        return result
    }

    override fun doDisappear() {
        p("VillageArena.doDisappear()")
    }

    override fun doLandscapeInfoChange(delta: LandscapeInfoDelta) {
        landscapeController.update()
    }

    /**
     * Subscribes bound references to two debug flags; doDispose removes the same references, which
     * works because bound references to the same function and receiver compare equal.
     */
    override fun doInit() {
        name = "arena"
        // Asset playback starts from whether the view is in play, and doPauseChange later flips
        // it.
        assetLoader.setPlay(isPlay)
        spineManager = RsSpineManager(actorLoader)

        DebugFlags.ignoreActors.add(this::onIgnoreActorsChange)
        DebugFlags.showCoordinatesTooltip.add(this::onShowCoordinatesTooltipChange)

        alphaShouldControlTree(true)
        addPart(actorManager)
        addPart(skyManager)
        addPart(cloudManager)
        addPart(gateManager)
        addPart(effectManager)
        addPart(tooltipManager)
        addPart(butterflyManager)
        addPart(birdManager)
        addPart(fenceManager)
        addPart(landmarks)
        addPart(cloudSpawner)
        addPart(lightManager)
        addPart(fireworksManager)
    }

    override fun doPauseChange(paused: Boolean) {
        assetLoader.setPlay(!paused)
    }

    /**
     * Returns false when detached or given null, without touching the scenes. A command such as
     * "a/b/c" splits into three parts and the check throws IllegalStateException.
     */
    override fun doCommand(command: String?): Boolean {
        if (!isAttached) return false
        if (command == null) return false
        var scene: String? = null
        val landmark: String
        // "scene/landmark" or just "landmark"
        if (command.contains("/")) {
            val split = command.split("/")
            check(split.size == 2)
            scene = split[0]
            landmark = split[1]
        } else {
            landmark = command
        }
        return levelScenes.showLandmark(scene, landmark)
    }

    /**
     * The bench controller is built from the landscape model before the actors are created. The
     * context and weather subscriptions added here are removed in doDetach.
     */
    override fun doAfterAttach() {
        p("[" + actorLoader.name + "] === VillageArena.doAfterAttach()")
        ActorUtil.prepareContainer(container)
        viewportHandler.attach(villageLandscape)
        landscapeController.update()
        landscape.context.onChange.add(this::onLandscapeContextChange)
        landscape.model.weatherModel.weather.onChange.add(this::onWeatherChange)

        benchController = BenchController(landscapeModel)
        createActors()
        launchActors()

        updateInteractive()

        if (MpLogger.rd) {
            onDebugCheck()
        }
        p("[" + actorLoader.name + "] === ~VillageArena.doAfterAttach()")
    }

    override fun doAppear() {
        p("VillageArena.doAppear()")
        // Skips the reset when no last active time is recorded. Otherwise, with the 300000 ms
        // threshold, returning 301000 ms after the last active time stops the actor manager,
        // resets every actor and launches them again, while 299000 ms does nothing.
        if (!TimeUtil.isNaN(landscape.lastActiveTime)
            && Util.currentTimeMs() - landscape.lastActiveTime > idleThresholdMs
        ) {
            if (actorManager.isRunning()) actorManager.stop()
            resetActors()
            launchActors()
        }
    }

    /**
     * Puts the flock and every listed actor back to their start state without recreating them, so
     * the lateinit fields keep the same objects.
     */
    private fun resetActors() {
        chickenFlock.reset()
        for (actor in actors) {
            actor.reset()
        }
    }

    /**
     * Each actor is added to the container for drawing and to the actors list for reset and
     * dispose. The chicken flock is only created here. Calling this again after disposeActors
     * replaces every field with new objects.
     */
    private fun createActors() {
        chickenFlock = ChickenFlock(this)
        grandpa = Grandpa(this)
        container.addChild(grandpa)
        actors.add(grandpa)
        grandma = Grandma(this)
        container.addChild(grandma)
        actors.add(grandma)
        dog = Dog(this)
        container.addChild(dog)
        actors.add(dog)
        cat = Cat(this)
        container.addChild(cat)
        actors.add(cat)
        horse = Horse(this)
        container.addChild(horse)
        actors.add(horse)
        cow = Cow(this)
        container.addChild(cow)
        actors.add(cow)
        pig = Pig(this)
        container.addChild(pig)
        actors.add(pig)
        tractor = Tractor(this)
        container.addChild(tractor)
        actors.add(tractor)
        ufo = Ufo(this)
        container.addChild(ufo)
        actors.add(ufo)
        yaga = Yaga(this)
        container.addChild(yaga)
        actors.add(yaga)
        witch = Witch(this)
        container.addChild(witch)
        actors.add(witch)
        dragon = Dragon(this)
        container.addChild(dragon)
        actors.add(dragon)
        santa = Santa(this)
        container.addChild(santa)
        actors.add(santa)
        moroz = Moroz(this)
        container.addChild(moroz)
        actors.add(moroz)
        // A second Cat gets its own name so the two cats differ in names and traces.
        cat2 = Cat(this)
        cat2.setName("cat2")
        container.addChild(cat2)
        actors.add(cat2)
    }

    private fun onDebugCheck() {
    }

    /**
     * Disposes only actors not already disposed, then clears the list so createActors can refill
     * it without keeping duplicates.
     */
    private fun disposeActors() {
        p("VillageArena.disposeActors()")
        chickenFlock.dispose()
        for (actor in actors) {
            if (!actor.isDisposed()) {
                actor.dispose()
            }
        }
        actors.clear()
    }

    /**
     * Does nothing when the flag already matches whether the motion handler is subscribed, so
     * repeated calls never add the handler twice.
     */
    private fun updateInteractive() {
        val showCoordinates = DebugFlags.showCoordinatesTooltip.value
        if (showCoordinates == container.onMotion.has(this::onContainerMotion)) return
        if (!showCoordinates) {
            container.setInteractive(false)
            container.onMotion.remove(this::onContainerMotion)
        } else {
            infoLabel.setInteractive(false)
            infoLabel.setAutoHideDelay(5000L)
            if (!infoLabel.isReady()) {
                infoLabel.prepare()
            }
            // The hit rect spans the whole landscape so taps anywhere reach onContainerMotion, not
            // only taps on drawn children.
            container.setHitRect(
                Rectangle(0f, 0f, landscape.width.toFloat(), landscape.height.toFloat())
            )
            container.setInteractive(true)
            container.onMotion.add(this::onContainerMotion)
        }
    }

    /**
     * Returns at once if any of the three debug switches is set. Otherwise it launches the flock
     * and a subset of the actors; pig, dragon and cat2 are created but not launched here.
     */
    private fun launchActors() {
        p("VillageArena.launchActors()")
        val skipActors = DebugFlags.ignoreActors.value || DebugFlags.actorsDisabled || DebugFlags.actorsPaused
        if (skipActors) return

        chickenFlock.launch()
        grandpa.launch()
        grandma.launch()

        dog.launch()
        cat.launch()
        cow.launch()
        horse.launch()
        tractor.launch()
        ufo.launch()
        yaga.launch()
        witch.launch()
        moroz.launch()
        santa.launch()
    }

    /**
     * Updates the chicken flock only when the delta marks everything or the light as changed;
     * other context changes are ignored.
     */
    private fun onLandscapeContextChange(e: DeltaEvent) {
        val delta = e.delta as LandscapeContextDelta
        if (!delta.all && !delta.light) {
            return
        }
        chickenFlock.update()
    }

    /**
     * Adds the rain ambient item only when it is not already present, so repeated rain updates do
     * not stack it; any non-rain weather removes it.
     */
    private fun onWeatherChange() {
        if (landscapeModel.weatherModel.weather.sky.precipitation.isRain()) {
            if (!ambientController.has("rain")) {
                ambientController.add(AmbientController.Item("rain", null), 8000)
            }
        } else {
            ambientController.remove("rain")
        }
    }

    /**
     * Removes the coordinate handler only if it is subscribed. It disposes the container's
     * children before disposeActors, and disposeActors skips actors that are already disposed.
     */
    override fun doDetach() {
        p("[" + actorLoader.name + "] === VillageArena.doDetach()")
        infoLabel.removeFromParent()
        if (container.onMotion.has(this::onContainerMotion)) {
            container.onMotion.remove(this::onContainerMotion)
        }
        rainController.stop()
        container.disposeChildren()
        disposeActors()
        landscape.context.onChange.remove(this::onLandscapeContextChange)
        landscape.model.weatherModel.weather.onChange.remove(this::onWeatherChange)
        ambientController.stopAll()
        ambientController.clear()
        p("[" + actorLoader.name + "] === ~VillageArena.doDetach()")
    }

    /**
     * Throws if called a second time. super.doDispose runs before the spine manager is disposed.
     */
    override fun doDispose() {
        p("[" + actorLoader.name + "] === VillageArena.doDispose()")
        if (isDisposed) {
            error("VillageArena is already disposed")
        }
        assetLoader.dispose()

        DebugFlags.ignoreActors.remove(this::onIgnoreActorsChange)
        DebugFlags.showCoordinatesTooltip.remove(this::onShowCoordinatesTooltipChange)
        super.doDispose()
        spineManager.dispose()
        p("[" + actorLoader.name + "] === ~VillageArena.doDispose()")
    }

    /**
     * Returns early when the actor already has or lacks a trace as requested, so enabling twice
     * never adds a second line. Disabling removes the line from the container and clears the
     * actor's reference.
     */
    fun setActorTrace(actor: LandscapeActor, value: Boolean) {
        if ((actor.trace != null) == value) return
        if (value) {
            val trace = TraceLine(landscape.projector, container)
            // rgb(0, 1, 0.2)
            trace.setColor(0x00FF33)
            trace.setAlpha(1.0f)
            trace.setLineWidth(2.0f)
            trace.setName(actor.getName() + "_trace")
            container.addChild(trace)
            actor.trace = trace
        } else {
            // checkNotNull cannot fail here, because the early return ensures a trace exists
            // whenever value is false.
            container.removeChild(checkNotNull(actor.trace))
            actor.trace = null
        }
    }

    /**
     * Reacts only to taps and to moves while dragging, yet marks every event consumed, so no
     * motion on the container passes on to other handlers.
     */
    fun onContainerMotion(e: RsMotionEvent) {
        if (e.isTap() || e.isMove() && e.isDragging()) {
            // Two conversions are needed: localPoint is in the landscape parent's space and places
            // the label, while globalPoint is in the container's space and is mapped to ground
            // coordinates for the text.
            val localPoint = Point()
            val parent = landscape.requireParent()
            parent.globalToLocal(Point(e.x, e.y), localPoint)

            val globalPoint = Point()
            container.globalToLocal(Point(e.x, e.y), globalPoint)

            val point2d = landscapeModel.groundMapper.map(globalPoint)
            // Ground coordinates are rounded to whole numbers, so a point mapped to (120.6, 45.2)
            // reads "121, 45".
            infoLabel.setText(Util.formatNumber(point2d.coords()[0], "%.0f") + ", " + Util.formatNumber(point2d.coords()[1], "%.0f"))
            if (infoLabel.parent == null) {
                parent.addChild(infoLabel)
            }
            infoLabel.validate()
            // Centres the label above the touch point: at local point (300, 200) with a label 80
            // wide and 20 high, it is placed at (260, 180).
            infoLabel.setX(localPoint.coords()[0] - infoLabel.getWidth() / 2f)
            infoLabel.setY(localPoint.coords()[1] - infoLabel.getHeight())
            infoLabel.show()
        }
        e.consumed = true
    }

    /**
     * Work is posted to the renderer thread because the flag may change elsewhere. Turning ignore
     * on rebuilds fresh actors without launching them, and turning it off launches them.
     */
    fun onIgnoreActorsChange(value: Boolean) {
        renderer.threadController.post {
            if (value) {
                disposeActors()
                createActors()
            } else {
                launchActors()
            }
        }
    }

    fun onShowCoordinatesTooltipChange(value: Boolean) {
        renderer.threadController.post { updateInteractive() }
    }

    companion object {
        // after being away longer than this, actors are reset and launched again
        private val idleThresholdMs: Long = if (MpLogger.rd) 5000 else 300000
        var ignoreActors: Boolean = false
    }
}
