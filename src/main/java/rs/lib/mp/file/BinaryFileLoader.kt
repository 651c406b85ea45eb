/*
 * Hands out a BinaryFileLoadTask for a path behind one factory call.
 */
package rs.lib.mp.file

object BinaryFileLoader {
    fun create(path: String) = BinaryFileLoadTask(path)
}
