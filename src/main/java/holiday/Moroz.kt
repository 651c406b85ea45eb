/*
 * A LandscapeActor named "moroz" with no behaviour of its own.
 */
package holiday

import actor.LandscapeActor
import app.levels.VillageArena

class Moroz(arena: VillageArena) : LandscapeActor(arena, "moroz")
