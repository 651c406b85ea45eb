/*
 * Drives a view's lifecycle through template methods: each public call updates shared flags and
 * calls a protected hook that subclasses override. The container is built lazily by
 * doCreateContainer on first use. attach puts the container under the landscape's parent and
 * subscribes to info changes, and detach undoes both. Parts added with addPart get appear and
 * disappear after the view's own hook. The landscape must be set before attach, disappear or the
 * getters that read it.
 */
package view

import asset.AssetLoader
import common.Util
import loader.LoaderHandler
import rs.lib.mp.pixi.DisplayObject
import rs.lib.mp.spine.RsSpineManager
import viewport.ViewportHandler
import yo.lib.mp.model.landscape.LandscapeInfoDelta

/** A view of a landscape that the host inits, attaches, shows, pauses and disposes. */
abstract class LandscapeView {
    abstract val viewportHandler: ViewportHandler
    abstract val loaderHandler: LoaderHandler
    /**
     * lateinit, so attach, disappear, renderer, actorLoader and landscapeModel throw if they run
     * before the host sets it.
     */
    lateinit var landscape: Landscape
    lateinit var spineManager: RsSpineManager
    var name = ""
    val assetLoader = AssetLoader()
    val ambientController = AmbientController()
    val renderer get() = landscape.renderer
    /**
     * Reads the same landscape.renderer as the renderer getter.
     */
    val actorLoader get() = landscape.renderer
    val landscapeModel get() = landscape.model
    var isPlay = true
        private set
    var isAttached = false
        private set
    var isDisposed = false
        private set
    /**
     * Built by the subclass hook on first access, and after dispose the same disposed object stays
     * cached.
     */
    val container: DisplayObject by lazy { doCreateContainer() }
    private val parts = ArrayList<LandscapePart>()
    private var alphaControlsTree = false
    /**
     * Kept as one instance so detach removes the very listener attach added; a new lambda would
     * not match.
     */
    private val onInfoChange: (LandscapeInfoDelta) -> Unit = { doLandscapeInfoChange(it) }

    fun addPart(part: LandscapePart) {
        // The view is set before the part is listed; a part added twice has its hooks called
        // twice.
        part.view = this
        parts.add(part)
    }

    fun alphaShouldControlTree(value: Boolean) {
        alphaControlsTree = value
    }

    fun init() = doInit()

    fun attach() {
        // Throws when the landscape has no parent, and then nothing is subscribed and isAttached
        // stays false.
        landscape.requireParent().addChild(container)
        landscape.info.onChange.add(onInfoChange)
        isAttached = true
        // Runs after isAttached is set, so the hook sees the view as attached.
        doAfterAttach()
    }

    fun detach() {
        // The hook runs first, while the container is still in the tree and the listener is still
        // registered.
        doDetach()
        landscape.info.onChange.remove(onInfoChange)
        container.removeFromParent()
        isAttached = false
    }

    fun appear() {
        doAppear()
        parts.forEach { it.appear() }
    }

    fun disappear() {
        // Recorded before any hook runs, as a Double to match the NaN-initialised field.
        landscape.lastActiveTime = Util.currentTimeMs().toDouble()
        doDisappear()
        parts.forEach { it.disappear() }
    }

    fun setPaused(paused: Boolean) {
        // The flag changes before the hook, so doPauseChange sees the new state.
        isPlay = !paused
        doPauseChange(paused)
    }

    /**
     * Returns whether the subclass handled the text; the default handles nothing and returns
     * false.
     */
    fun command(text: String?) = doCommand(text)

    fun dispose() {
        // isDisposed is still false while doDispose runs and becomes true after it.
        doDispose()
        isDisposed = true
    }

    protected abstract fun doCreateContainer(): DisplayObject

    protected open fun doInit() {}

    protected open fun doAfterAttach() {}

    protected open fun doDetach() {}

    protected open fun doAppear() {}

    protected open fun doDisappear() {}

    protected open fun doPauseChange(paused: Boolean) {}

    protected open fun doCommand(command: String?) = false

    protected open fun doLandscapeInfoChange(delta: LandscapeInfoDelta) {}

    protected open fun doDispose() {
        // Reading container here creates it through doCreateContainer if it was never used, and
        // then disposes it.
        container.dispose()
    }
}
