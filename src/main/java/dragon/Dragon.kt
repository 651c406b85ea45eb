/*
 * A LandscapeActor named "dragon" with no behaviour of its own.
 */
package dragon

import actor.LandscapeActor
import app.levels.VillageArena

class Dragon(arena: VillageArena) : LandscapeActor(arena, "dragon")
