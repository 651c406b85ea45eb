/*
 * A LandscapeActor built for the arena with the string yaga, with no members of its own.
 */
package witch

import actor.LandscapeActor
import app.levels.VillageArena

class Yaga(arena: VillageArena) : LandscapeActor(arena, "yaga")
