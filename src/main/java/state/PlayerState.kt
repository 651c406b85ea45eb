/*
 * Holds a single mutable busy flag, which starts false.
 */
package state

class PlayerState {
    var isBusy = false
}
