/*
 * A LandscapeActor named "pig" with no behaviour of its own.
 */
package pig

import actor.LandscapeActor
import app.levels.VillageArena

class Pig(arena: VillageArena) : LandscapeActor(arena, "pig")
