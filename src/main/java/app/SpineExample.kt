/*
 * Exercises the Spine wrapper once. It loads grandpa's skeleton and prints its slots, its skin and
 * whether two bones exist. It then switches the skin, an attachment and the scale, resets to the
 * setup pose, and disposes the object before its manager.
 */
package app

import rs.lib.mp.pixi.Renderer
import rs.lib.mp.spine.RsSpineManager
import rs.lib.mp.spine.SpineObject
import rs.lib.mp.spine.SpineObjectLoadTask

/** Loads grandpa's skeleton and works with it through SpineSkeleton. */
fun main() {
    val renderer = Renderer("example")
    val spineManager = RsSpineManager(renderer)
    val spineObject = SpineObject(spineManager)
    val task = SpineObjectLoadTask(spineManager, "village", "actors", arrayOf("grandpa.json"), spineObject)
    task.start()
    // Only one zero-length frame runs before the skeleton is read, and isLoaded reports what that
    // produced.
    renderer.frame(0)
    val skeleton = spineObject.skeleton
    println("Loaded: ${spineObject.isLoaded}")
    println("Slots: " + (0 until skeleton.getSlotCount()).map { skeleton.getSlotAt(it) })
    println("Skin: \"${skeleton.getSkin()}\"")
    println("Bone head: ${skeleton.findBone("head") != null}, bone tail: ${skeleton.findBone("tail") != null}")
    skeleton.setSkin("winter")
    skeleton.setAttachment("hat", "fur_hat")
    skeleton.setScaleX(0.5f)
    skeleton.setScaleY(0.5f)
    skeleton.setToSetupPose()
    println("Skin: \"${skeleton.getSkin()}\"")
    spineObject.dispose()
    spineManager.dispose()
    println("Disposed: ${spineManager.isDisposed}")
}
