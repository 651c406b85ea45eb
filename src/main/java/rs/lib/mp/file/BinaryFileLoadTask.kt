/*
 * Loads bytes from the classpath synchronously on start, and finishes with an error if the
 * resource or the zip entry is missing.
 */
package rs.lib.mp.file

import rs.core.RsError
import rs.core.task.Task
import java.util.zip.ZipInputStream

/**
 * Reads a classpath resource. "a.zip:x.atlas" reads the entry "x.atlas" of the resource "a.zip".
 */
class BinaryFileLoadTask(val path: String) : Task() {
    var data: ByteArray? = null

    override fun doInit() {
        data = read()
        if (data != null) done() else errorFinish(RsError("File not found: $path"))
    }

    private fun read(): ByteArray? {
        val loader = BinaryFileLoadTask::class.java.classLoader
        // Without a colon, zipPath is empty and the whole path names a plain resource.
        val zipPath = path.substringBefore(':', "")
        if (zipPath.isEmpty()) return loader.getResourceAsStream(path)?.use { it.readBytes() }
        val entryName = path.substringAfter(':')
        ZipInputStream(loader.getResourceAsStream(zipPath) ?: return null).use { zip ->
            while (true) {
                // Entries are scanned in order; reaching the end with no name match returns null.
                val entry = zip.nextEntry ?: return null
                if (entry.name == entryName) return zip.readBytes()
            }
        }
    }
}
