/*
 * A 6-second runner that marks the arena's dog busy and plays its "crapping" animation on start,
 * then clears the busy flag on finish.
 */
package grandpa

import runner.ScriptRunner

/** Keeps the dog busy while it plays "crapping". */
class DogCrappingScript : ScriptRunner("dog_crapping", DOG_CRAPPING_MS) {
    private val dog get() = actor.arena.dog

    override fun doStart() {
        dog.state.isBusy = true
        dog.play("crapping")
    }

    override fun doFinish() {
        dog.state.isBusy = false
    }

    companion object {
        const val DOG_CRAPPING_MS = 6000L
    }
}
