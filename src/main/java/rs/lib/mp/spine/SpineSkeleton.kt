/*
 * Wraps a native Spine skeleton pointer. Each method forwards `cptr` to
 * `NativeLib.instance.api()`, returning null or an empty string where the native side reports
 * nothing. `cptr` is 0 until `SpineObjectLoadTask` assigns it after the build, and `isNull`
 * reports that state.
 */
package rs.lib.mp.spine

import rs.core.info
import s2.NativeLib

class SpineSkeleton(val rendererHash: Int) {
    var cptr = 0L

    /**
     * A zero native pointer means no bone by that name. Otherwise the bone is wrapped together
     * with the renderer hash.
     */
    fun findBone(boneName: String): SpineBone? {
        val bonePtr = NativeLib.instance.api().skeletonFindBone(cptr, boneName)
        when {
            bonePtr == 0L -> return null
            else -> return SpineBone(bonePtr, rendererHash)
        }
    }

    fun findSkin(name: String): SpineSkin? {
        val skinPtr = NativeLib.instance.api().skeletonFindSkin(cptr, name)
        return when {
            skinPtr != 0L -> SpineSkin(skinPtr, name)
            else -> null
        }
    }

    /**
     * Returns an empty string when the native call returns null.
     */
    fun getSkin(): String {
        return NativeLib.instance.api().skeletonGetSkin(cptr) ?: ""
    }

    fun getSlotAt(i: Int): String? {
        return NativeLib.instance.api().skeletonGetSlotAt(cptr, i)
    }

    fun getSlotCount(): Int {
        return NativeLib.instance.api().skeletonGetSlotCount(cptr)
    }

    fun hasSlot(slotName: String): Boolean {
        return NativeLib.instance.api().skeletonHasSlot(cptr, slotName)
    }

    fun isNull(): Boolean {
        return cptr == 0L
    }

    fun setAttachment(slotName: String, attachmentName: String) {
        NativeLib.instance.api().skeletonSetAttachment(cptr, slotName, attachmentName)
    }

    fun setScaleX(f: Float) {
        NativeLib.instance.api().skeletonSetScaleX(cptr, f)
    }

    fun setScaleY(f: Float) {
        NativeLib.instance.api().skeletonSetScaleY(cptr, f)
    }

    fun setSkin(skinName: String) {
        info("set-skin \"$skinName\"")
        NativeLib.instance.api().skeletonSetSkin(cptr, skinName)
    }

    fun setToSetupPose() {
        NativeLib.instance.api().skeletonSetToSetupPose(cptr)
    }

    /**
     * Sets the skin from a native skin object pointer rather than by name, and logs nothing.
     */
    fun setSkin(skin: SpineSkin) {
        NativeLib.instance.api().skeletonSetSkinObj(cptr, skin.cptr)
    }
}
