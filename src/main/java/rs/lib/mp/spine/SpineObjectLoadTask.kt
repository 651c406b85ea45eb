/*
 * Loads a Spine atlas, its skeleton binaries and its texture, then builds a native skeleton and
 * attaches it to a `SpineObject`, either new or passed in. `doInit` runs on the renderer's
 * dispatcher and registers the task in `spineManager.spineObjectRepo` under `hash`. If a
 * compatible task that is not cancelled is already registered, this task reuses its texture and
 * passes null byte arrays. Otherwise it reads the files in a child `TaskGroup`. Both paths end in
 * `spineObjectDataReady`, which adds a `BuildSkeletonInstanceTask` child whose callback fills the
 * native pointers. `doFinish` frees the texture and skeleton on failure, unlinks the
 * `SpineObject`, and releases the repo entry for failed tasks.
 */
package rs.lib.mp.spine

import V1.ErrorReporter
import rs.core.RsError
import rs.core.info
import rs.core.severe
import rs.core.task.TaskEvent
import rs.core.task.TaskGroup
import rs.core.task.WaitTask
import rs.lib.mp.file.BinaryFileLoadTask
import rs.lib.mp.file.BinaryFileLoader
import rs.lib.mp.pixi.Renderer
import rs.lib.mp.pixi.Texture
import rs.lib.mp.pixi.TextureTask
import s2.NativeLib

class SpineObjectLoadTask(private val spineManager: RsSpineManager, var folder: String, var atlasPath: String, var skelPaths: Array<String>) : TaskGroup() {
    var spineObject: SpineObject? = null
    val renderer: Renderer
        get() = spineManager.renderer
    /**
     * Set only when the build finishes: true when the skeleton was built from a compatible task's
     * data (null `skelBytes`) rather than from freshly read bytes.
     */
    var isCachedSkeletonLoad = false
    lateinit var textureTask: TextureTask

    /**
     * Defaults to the atlas path; `doInit` loads the texture from `base + texturePath + ".png"`.
     */
    var texturePath = atlasPath
    /**
     * Repo key: tasks with the same atlas and skeleton paths share one `SpineObjectRepo` entry.
     */
    val hash: String = SpineObject.buildAtlasSkeletonsHash(atlasPath, skelPaths.toList())
    /**
     * Native skeleton handle, -1 until the build callback sets it; `doFinish` frees it when the
     * task did not succeed.
     */
    var skeletonHandle = -1

    /**
     * Links the given `SpineObject` and this task both ways, so the build fills that object
     * instead of a new one.
     */
    constructor(spineManager: RsSpineManager, folder: String, atlasPath: String, skelPaths: Array<String>, spineObject: SpineObject) : this(spineManager, folder, atlasPath, skelPaths) {
        this.spineObject = spineObject
        spineObject.loadTask = this
    }

    /**
     * Null byte arrays mean the data comes from an already loaded compatible task;
     * `isCachedSkeletonLoad` records that case.
     */
    private fun spineObjectDataReady(skelBytes: Array<ByteArray>?, atlasBytes: ByteArray?, texture: Texture) {
        var spineObject = spineObject
        if (spineObject == null) {
            spineObject = SpineObject(spineManager)
            spineObject.loadTask = this
            this.spineObject = spineObject
        }
        spineObject.setAtlasPath(atlasPath)
        spineObject.setSkeletonPaths(skelPaths.toList())
        spineObject.setTexture(texture)

        check(!spineManager.isDisposed)

        // Added as a child, so this group cannot finish before the native build does.
        val buildTask = BuildSkeletonInstanceTask(spineManager, atlasPath, skelPaths, atlasBytes, skelBytes)
        buildTask.onFinishCallbackFun = onFinish@{
            // If the object was disposed during the build, the fresh handle is freed at once. An
            // error finish is raised only when the build itself was not cancelled.
            if (spineObject.isDisposed) {
                NativeLib.instance.api().freeSkeleton(buildTask.skeletonHandle, renderer.hashCode(), renderer.getContextHandle())
                info("SpineObjectLoadTask, finishing with error, spine object disposed, skel=${skelPaths[0]}")
                if (!buildTask.isCancelled) errorFinish(RsError("SpineObject disposed"))
                skeletonHandle = -1
                return@onFinish
            }
            isCachedSkeletonLoad = skelBytes == null
            skeletonHandle = buildTask.skeletonHandle
            spineObject.setSkeletonHandle(buildTask.skeletonHandle)
            // `cptr` indices 0, 1 and 2 hold the skeleton, animation state and state data pointers
            // in that order.
            spineObject.skeleton.cptr = buildTask.cptr[0]
            spineObject.state.cptr = buildTask.cptr[1]
            spineObject.stateData.cptr = buildTask.cptr[2]
            spineObject.isLoaded = true
        }
        buildTask.start()
        add(buildTask)
    }

    override fun doAfterFinish() {
        spineObject = null
    }


    override fun doFinish(e: TaskEvent) {
        super.doFinish(e)
        info("[${renderer.name}] SpineObjectLoadTask.doFinish(), skel=${skelPaths[0]}, ${if (isCancelled) "cancelled" else if (isSuccess()) "success" else "failed"}")

        if (!isSuccess()) {
            // `textureTask` stays uninitialized on the path that reuses a compatible task, hence
            // the check.
            if (this::textureTask.isInitialized) textureTask.texture?.dispose()
            if (skeletonHandle != -1) NativeLib.instance.api().freeSkeleton(skeletonHandle, spineManager.renderer.hashCode(), spineManager.renderer.getContextHandle())
        }
        val spineObject = spineObject
        if (spineObject != null) {
            if (isSuccess() && !spineObject.isLoaded) {
                throw IllegalStateException("Spine object is not loaded, but task successful")
            }
            spineObject.loadTask = null
        }
        // Only failed tasks release their repo entry here; successful ones stay registered so
        // later tasks with the same hash can reuse their data.
        if (!isSuccess()) spineManager.spineObjectRepo.removeTask(hash)
    }

    override fun doInit() {
        renderer.dispatcher.post {
            info("[${renderer.name}] SpineObjectLoadTask.doInit(folder=$folder) skel=${skelPaths[0]}, texturePath=$texturePath")
            // The lookup runs before `addTask`, so the result is the first task registered under
            // this hash. `addTask` only raises that entry's count and never stores this task in
            // its place.
            val existingCompatibleTask = spineManager.spineObjectRepo.findSpineObjectTask(hash)
            spineManager.spineObjectRepo.addTask(hash, this)
            if (existingCompatibleTask != null && !existingCompatibleTask.isCancelled) {
                if (existingCompatibleTask.isFinished()) {
                    val texture = existingCompatibleTask.textureTask.requireTexture()
                    if (texture.isDisposed) throw IllegalStateException("texture is disposed, $texture")
                    spineObjectDataReady(null, null, texture)
                } else {
                    // The `WaitTask` keeps this group unfinished until the compatible task reports
                    // its result.
                    val waitTask = WaitTask()
                    add(waitTask)
                    waitTask.start()
                    existingCompatibleTask.onFinishSignal.connect {
                        // A cancelled or failed task has no data to share.
                        if (!existingCompatibleTask.isSuccess()) {
                            cancel()
                            return@connect
                        }
                        spineObjectDataReady(null, null, existingCompatibleTask.textureTask.requireTexture())
                        waitTask.done()
                    }
                }
                return@post
            }
            // Zip archives use ":" as the separator. For example, folder "a.zip" with atlas "x"
            // gives "a.zip:x.atlas", while folder "a" gives "a/x.atlas".
            val base = if (folder.endsWith(".zip")) "$folder:" else "$folder/"
            val group = TaskGroup()
            var task = BinaryFileLoader.create(base + atlasPath + ".atlas")
            group.add(task)
            for (i in skelPaths) {
                task = BinaryFileLoader.create(base + i)
                group.add(task)
            }
            textureTask = renderer.textureManager.createTexture(renderer, "$base$texturePath.png", 12)
            group.add(textureTask)
            group.onFinishCallbackFun = onFinishCallbackFun@{
                when {
                    group.isCancelled -> cancel()
                    !group.isSuccess() -> Unit // do not process next steps
                    !group.isFinished() -> {
                        ErrorReporter.report(IllegalStateException("Spine task is not finished"))
                        cancel()
                    }
                    renderer.dispatcher.isDisposed -> cancel()
                    else -> {
                        // Child order is the atlas at index 0, the skeletons at 1..n, then the
                        // texture task. The loop stops at the first child that is not a
                        // `BinaryFileLoadTask`.
                        val atlasBytes = (group.children[0] as BinaryFileLoadTask).data
                        val skelBytes = mutableListOf<ByteArray>()
                        run {
                            var i = 1
                            val n = group.children.size
                            while (i < n && group.children[i] is BinaryFileLoadTask) {
                                val skeletonBytes = (group.children[i] as BinaryFileLoadTask).data
                                when {
                                    skeletonBytes == null -> {
                                        // `i - 1` because the atlas occupies child index 0, so
                                        // child 1 is `skelPaths[0]`.
                                        severe("[${renderer.name}] SpineObjectLoadTask.doInit() Data read failed for: ${skelPaths[i - 1]}")
                                        cancel()
                                        return@onFinishCallbackFun
                                    }
                                    // Skeleton files of 16 bytes or fewer are rejected, and the
                                    // whole task is cancelled.
                                    skeletonBytes.size <= 16 -> {
                                        severe("[${renderer.name}] SpineObjectLoadTask.doInit() Data is too small for: ${skelPaths[i - 1]}")
                                        cancel()
                                        return@onFinishCallbackFun
                                    }
                                    else -> skelBytes += skeletonBytes
                                }
                                ++i
                            }
                        }
                        spineObjectDataReady(skelBytes.toTypedArray(), checkNotNull(atlasBytes), textureTask.requireTexture())
                    }
                }
            }
            add(group)
            group.start()
        }
    }
}
