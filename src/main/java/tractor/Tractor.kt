/*
 * A LandscapeActor built for the arena with the string tractor, with no members of its own.
 */
package tractor

import actor.LandscapeActor
import app.levels.VillageArena

class Tractor(arena: VillageArena) : LandscapeActor(arena, "tractor")
