/*
 * Pairs a native skin pointer with the skin's name.
 */
package rs.lib.mp.spine

class SpineSkin(val cptr: Long, val name: String)
