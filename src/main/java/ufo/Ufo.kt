/*
 * A LandscapeActor built for the arena with the string ufo, with no members of its own.
 */
package ufo

import actor.LandscapeActor
import app.levels.VillageArena

class Ufo(arena: VillageArena) : LandscapeActor(arena, "ufo")
