/*
 * A LandscapeActor named "horse" with no behaviour of its own.
 */
package horse

import actor.LandscapeActor
import app.levels.VillageArena

class Horse(arena: VillageArena) : LandscapeActor(arena, "horse")
