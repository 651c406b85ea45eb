/*
 * A LandscapeActor named "grandma" with no behaviour of its own.
 */
package grandma

import actor.LandscapeActor
import app.levels.VillageArena

class Grandma(arena: VillageArena) : LandscapeActor(arena, "grandma")
