/*
 * A LandscapeActor built for the arena with the string witch, with no members of its own.
 */
package witch

import actor.LandscapeActor
import app.levels.VillageArena

class Witch(arena: VillageArena) : LandscapeActor(arena, "witch")
