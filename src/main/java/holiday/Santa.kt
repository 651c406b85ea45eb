/*
 * A LandscapeActor named "santa" with no behaviour of its own.
 */
package holiday

import actor.LandscapeActor
import app.levels.VillageArena

class Santa(arena: VillageArena) : LandscapeActor(arena, "santa")
