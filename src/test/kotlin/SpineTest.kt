/*
 * Tests Spine loading against a test renderer: load tasks post work to the renderer's queue and
 * finish only when renderer.frame runs it. It covers loading from a folder and from a zip, and
 * sharing loaded data between objects with the same paths. It also checks the repo's share
 * counting down to disposal, cleanup after failures, and the skeleton queries of a loaded object.
 */
import V1.ErrorReporter
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import rs.lib.mp.pixi.Renderer
import rs.lib.mp.spine.BuildSkeletonInstanceTask
import rs.lib.mp.spine.RsSpineManager
import rs.lib.mp.spine.SpineObject
import rs.lib.mp.spine.SpineObjectLoadTask
import s2.NativeLib
import java.io.ByteArrayOutputStream
import java.io.PrintStream

class SpineTest {
    private val renderer = Renderer("test")
    private val manager = RsSpineManager(renderer)

    /**
     * Starts the task at once, but it finishes only after a renderer frame.
     */
    private fun task(folder: String = "spine", skel: String = "t.json", obj: SpineObject = SpineObject(manager)) =
        SpineObjectLoadTask(manager, folder, "t", arrayOf(skel), obj).also { it.start() }

    /**
     * A loaded object has dropped its load task and holds non-zero native pointers for skeleton,
     * state and state data.
     */
    private fun assertLoaded(obj: SpineObject) {
        assertTrue(obj.isLoaded)
        assertNull(obj.loadTask)
        for (ptr in listOf(obj.skeleton.cptr, obj.state.cptr, obj.stateData.cptr)) assertNotEquals(0L, ptr)
    }

    @Test
    fun loadsFromFolderAndZipThroughRendererQueue() {
        for (folder in listOf("spine", "spine/t.zip")) {
            // A new manager for each source, so the zip load cannot reuse data from the folder
            // load.
            val manager = RsSpineManager(renderer)
            val obj = SpineObject(manager)
            val task = SpineObjectLoadTask(manager, folder, "t", arrayOf("t.json"), obj)
            task.start()
            // Nothing completes before the frame, because the work waits on the renderer queue.
            assertFalse(task.isFinished())
            renderer.frame(16)
            assertTrue(task.isSuccess(), folder)
            // The first load of a hash builds its own skeleton instead of using a cached one.
            assertFalse(task.isCachedSkeletonLoad)
            assertLoaded(obj)
        }
    }

    @Test
    fun sharesDataWithLoadingAndFinishedTasksAndDisposesAtZero() {
        val objects = List(3) { SpineObject(manager) }
        val first = task(obj = objects[0])
        // Started before any frame, while the first task is still loading.
        val waiting = task(obj = objects[1])
        renderer.frame(16)
        // Started after the first task finished, so it reuses finished data.
        val later = task(obj = objects[2])
        renderer.frame(16)
        for (t in listOf(waiting, later)) assertTrue(t.isSuccess() && t.isCachedSkeletonLoad)
        objects.forEach { assertLoaded(it) }
        // The repo keeps the first task under the shared hash.
        assertSame(first, manager.spineObjectRepo.findSpineObjectTask(first.hash))

        objects[0].dispose()
        objects[1].dispose()
        // One object still holds a share, so disposing the manager throws IllegalStateException.
        val e = assertThrows<IllegalStateException> { manager.dispose() }
        val err = ByteArrayOutputStream()
        val old = System.err
        // Captures stderr around the report and restores it in finally, so later output is not
        // lost.
        System.setErr(PrintStream(err))
        try { ErrorReporter.report(e) } finally { System.setErr(old) }
        // The report names the hash that is still in use.
        assertTrue(err.toString().contains("hash=${first.hash}"))

        objects[2].dispose()
        val handle = first.skeletonHandle
        // Once the last share is given back, dispose succeeds and frees the shared texture and the
        // native skeleton.
        manager.dispose()
        assertTrue(manager.isDisposed)
        assertTrue(first.textureTask.requireTexture().isDisposed)
        // Freeing the handle again throws, which shows the native skeleton was already freed.
        assertThrows<IllegalArgumentException> { NativeLib.instance.freeSkeleton(handle, 0, 0) }
    }

    @Test
    fun failuresReleaseTextureAndLeaveRepo() {
        val missing = task(skel = "missing.json")
        // Loading small.json ends the task cancelled, not failed, and its texture is still
        // released.
        val small = SpineObjectLoadTask(RsSpineManager(renderer), "spine", "t", arrayOf("small.json"), SpineObject(manager))
        small.start()
        renderer.frame(16)
        assertNotNull(missing.error)
        // A missing skeleton file is an error rather than a cancellation, and it leaves nothing in
        // the repo.
        assertFalse(missing.isCancelled)
        assertTrue(missing.textureTask.requireTexture().isDisposed)
        assertNull(manager.spineObjectRepo.findSpineObjectTask(missing.hash))
        assertTrue(small.isCancelled)
        assertTrue(small.textureTask.requireTexture().isDisposed)

        val obj = SpineObject(manager)
        // Runs between the load and the skeleton build that the load posts.
        renderer.dispatcher.post { renderer.dispatcher.post { obj.dispose() } }
        val disposed = task(obj = obj)
        val waiting = task()
        renderer.frame(16)
        assertNotNull(disposed.error)
        assertTrue(waiting.isCancelled, "a task waiting on a failed one shares none of its data")
        assertFalse(obj.isLoaded)
        // The build task is the last child of the load; its skeleton was freed on failure, so
        // freeing it again throws.
        val build = disposed.children.last() as BuildSkeletonInstanceTask
        assertThrows<IllegalArgumentException> { NativeLib.instance.freeSkeleton(build.skeletonHandle, 0, 0) }
        // The failed hash is removed from the repo.
        assertNull(manager.spineObjectRepo.findSpineObjectTask(disposed.hash))
    }

    @Test
    fun skeletonAnswersFromItsJson() {
        val obj = SpineObject(manager)
        task(obj = obj)
        renderer.frame(16)
        val skeleton = obj.skeleton
        // Bones, skins and slots come from the test skeleton JSON, and unknown names give null.
        assertNotNull(skeleton.findBone("head"))
        assertNull(skeleton.findBone("tail"))
        assertNull(skeleton.findSkin("summer"))
        // No skin is set at first, which getSkin reports as an empty string.
        assertEquals("", skeleton.getSkin())
        skeleton.setSkin("winter")
        assertEquals("winter", skeleton.getSkin())
        // setSkin takes either a name or a SpineSkin from findSkin.
        skeleton.setSkin(skeleton.findSkin("default")!!)
        assertEquals("default", skeleton.getSkin())
        assertEquals(2, skeleton.getSlotCount())
        assertEquals("hat", skeleton.getSlotAt(1))
        // Index 2 is past the two slots, so it gives null.
        assertNull(skeleton.getSlotAt(2))
        assertTrue(skeleton.hasSlot("body"))
        assertFalse(skeleton.hasSlot("tail"))
        skeleton.setAttachment("hat", "cap")
        // An attachment that the current skin lacks, or an unknown slot, throws
        // IllegalArgumentException; fur works once the winter skin is set.
        assertThrows<IllegalArgumentException> { skeleton.setAttachment("hat", "fur") }
        assertThrows<IllegalArgumentException> { skeleton.setAttachment("tail", "cap") }
        skeleton.setSkin("winter")
        skeleton.setAttachment("hat", "fur")
        skeleton.setScaleX(2f)
        skeleton.setScaleY(0.5f)
        // The scale setters and setToSetupPose only need to run without throwing.
        skeleton.setToSetupPose()
    }
}
