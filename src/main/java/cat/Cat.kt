/*
 * A LandscapeActor named "cat" with no behaviour of its own.
 */
package cat

import actor.LandscapeActor
import app.levels.VillageArena

class Cat(arena: VillageArena) : LandscapeActor(arena, "cat")
