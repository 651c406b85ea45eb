// Stand-in for the GL renderer: a thread queue run on each frame, and textures read as bytes.
package rs.lib.mp.pixi

import rs.core.RsError
import rs.core.event.Signal
import rs.core.task.Task
import rs.lib.mp.file.BinaryFileLoader

class Renderer(val name: String) {
    val dispatcher = ThreadController()
    val threadController get() = dispatcher
    val textureManager = TextureManager()
    val onFrame = Signal<(Long) -> Unit>()

    fun getContextHandle(): Long = hashCode().toLong()

    /** Runs what was posted, then dispatches onFrame. */
    fun frame(deltaMs: Long) {
        dispatcher.runPosted()
        onFrame.dispatch { it(deltaMs) }
    }

    fun dispose() {
        dispatcher.isDisposed = true
    }
}

class ThreadController {
    var isDisposed = false
    private val queue = ArrayDeque<() -> Unit>()

    fun post(block: () -> Unit) {
        if (!isDisposed) queue.addLast(block)
    }

    internal fun runPosted() {
        while (queue.isNotEmpty()) queue.removeFirst()()
    }
}

class TextureManager {
    fun createTexture(renderer: Renderer, path: String, flags: Int) = TextureTask(path)
}

class TextureTask(val path: String) : Task() {
    var texture: Texture? = null

    override fun doInit() {
        val loader = BinaryFileLoader.create(path)
        loader.start()
        val bytes = loader.data ?: return errorFinish(RsError("Texture not found: $path"))
        texture = Texture(path, bytes)
        done()
    }

    fun requireTexture(): Texture = checkNotNull(texture) { "No texture: $path" }
}

class Texture(val path: String, val bytes: ByteArray) {
    var isDisposed = false
        private set

    fun dispose() {
        isDisposed = true
    }
}
