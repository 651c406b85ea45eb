/*
 * Holds a native pointer together with a renderer hash code and has no behaviour.
 */
package rs.lib.mp.spine

class SpineBone(val cptr: Long, val rendererHash: Int)
