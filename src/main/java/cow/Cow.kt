/*
 * A LandscapeActor named "cow" with no behaviour of its own.
 */
package cow

import actor.LandscapeActor
import app.levels.VillageArena

class Cow(arena: VillageArena) : LandscapeActor(arena, "cow")
