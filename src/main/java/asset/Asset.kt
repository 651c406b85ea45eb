/*
 * A path with a mutable playing flag.
 */
package asset

class Asset(val path: String) {
    var isPlaying = false
}
