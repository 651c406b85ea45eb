/*
 * A dog actor whose PlayerState busy flag is set by scripts such as DogCrappingScript.
 */
package dog

import actor.LandscapeActor
import app.levels.VillageArena
import state.PlayerState

class Dog(arena: VillageArena) : LandscapeActor(arena, "dog") {
    val state = PlayerState()
}
