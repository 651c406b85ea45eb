// Stand-in for the native Spine runtime: reads Spine JSON skeletons and keeps skeleton instances
// in memory, each addressed by a handle and by plain numeric pointers.
package s2

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.contentOrNull

class NativeLib {
    private class SkeletonData {
        val bones = ArrayList<String>()
        val setupAttachments = LinkedHashMap<String, String?>()
        val skins = LinkedHashMap<String, MutableMap<String, MutableSet<String>>>()
    }

    private class Instance(val handle: Int, val data: SkeletonData) {
        val bonePtrs = data.bones.associateWith { nextPtr++ }
        val skinPtrs = data.skins.keys.associateBy { nextPtr++ }
        var skin: String? = null
        val attachments = LinkedHashMap(data.setupAttachments)
        var scaleX = 1f
        var scaleY = 1f
    }

    private val dataByHash = HashMap<String, SkeletonData>()
    private val instances = HashMap<Int, Instance>()
    private val bySkeletonPtr = HashMap<Long, Instance>()
    private var nextHandle = 1

    fun api() = this

    /** Builds a new instance; null skeletons reuse the data kept under the hash. */
    fun buildSkeleton(hash: String, atlas: ByteArray?, skeletons: Array<ByteArray>?, cptr: LongArray): Int {
        val data = if (skeletons == null) checkNotNull(dataByHash[hash]) { "No skeleton data for $hash" }
        else parse(skeletons).also { dataByHash[hash] = it }
        val instance = Instance(nextHandle++, data)
        instances[instance.handle] = instance
        for (i in 0 until 3) cptr[i] = nextPtr++
        bySkeletonPtr[cptr[0]] = instance
        return instance.handle
    }

    private fun parse(skeletons: Array<ByteArray>): SkeletonData {
        val data = SkeletonData()
        for (bytes in skeletons) {
            val root = Json.parseToJsonElement(bytes.decodeToString()).jsonObject
            root["bones"]?.jsonArray?.forEach { data.bones += it.jsonObject.string("name")!! }
            root["slots"]?.jsonArray?.forEach {
                data.setupAttachments[it.jsonObject.string("name")!!] = it.jsonObject.string("attachment")
            }
            root["skins"]?.jsonArray?.forEach { skin ->
                val slots = data.skins.getOrPut(skin.jsonObject.string("name")!!) { LinkedHashMap() }
                skin.jsonObject["attachments"]?.jsonObject?.forEach { (slot, names) ->
                    slots.getOrPut(slot) { LinkedHashSet() } += names.jsonObject.keys
                }
            }
        }
        return data
    }

    private fun JsonObject.string(key: String) = get(key)?.jsonPrimitive?.contentOrNull

    fun freeSkeleton(handle: Int, rendererHash: Int, contextHandle: Long) {
        val instance = instances.remove(handle) ?: throw IllegalArgumentException("Unknown skeleton handle $handle")
        bySkeletonPtr.values.remove(instance)
    }

    private fun instance(ptr: Long) = bySkeletonPtr[ptr] ?: throw IllegalArgumentException("Unknown skeleton $ptr")

    fun skeletonFindBone(ptr: Long, name: String): Long = instance(ptr).bonePtrs[name] ?: 0L

    fun skeletonFindSkin(ptr: Long, name: String): Long =
        instance(ptr).skinPtrs.entries.firstOrNull { it.value == name }?.key ?: 0L

    fun skeletonGetSkin(ptr: Long): String? = instance(ptr).skin

    fun skeletonSetSkin(ptr: Long, name: String) {
        val instance = instance(ptr)
        require(name in instance.data.skins) { "Unknown skin $name" }
        instance.skin = name
    }

    fun skeletonSetSkinObj(ptr: Long, skinPtr: Long) {
        val instance = instance(ptr)
        instance.skin = instance.skinPtrs[skinPtr] ?: throw IllegalArgumentException("Unknown skin $skinPtr")
    }

    fun skeletonGetSlotCount(ptr: Long): Int = instance(ptr).attachments.size

    fun skeletonGetSlotAt(ptr: Long, i: Int): String? = instance(ptr).attachments.keys.elementAtOrNull(i)

    fun skeletonHasSlot(ptr: Long, name: String): Boolean = name in instance(ptr).attachments

    /** The slot and the attachment must exist in the current or the default skin. */
    fun skeletonSetAttachment(ptr: Long, slot: String, name: String) {
        val instance = instance(ptr)
        require(slot in instance.attachments) { "Unknown slot $slot" }
        val found = listOf(instance.skin, "default").any { instance.data.skins[it]?.get(slot)?.contains(name) == true }
        require(found) { "Unknown attachment $name in slot $slot" }
        instance.attachments[slot] = name
    }

    fun skeletonSetScaleX(ptr: Long, f: Float) {
        instance(ptr).scaleX = f
    }

    fun skeletonSetScaleY(ptr: Long, f: Float) {
        instance(ptr).scaleY = f
    }

    /**
     * Only slot attachments go back to their setup names here; the Spine runtime's setToSetupPose
     * also resets bone transforms, constraints and draw order, none of which this stub keeps.
     */
    fun skeletonSetToSetupPose(ptr: Long) {
        instance(ptr).attachments.putAll(instance(ptr).data.setupAttachments)
    }

    companion object {
        val instance = NativeLib()
        private var nextPtr = 0x1000L
    }
}
