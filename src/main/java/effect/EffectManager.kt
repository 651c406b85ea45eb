/*
 * A landscape part with no members beyond LandscapePart.
 */
package effect

import view.LandscapePart

class EffectManager : LandscapePart()
