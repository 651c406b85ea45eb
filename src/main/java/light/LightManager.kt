/*
 * A landscape part with no members beyond LandscapePart.
 */
package light

import view.LandscapePart

class LightManager : LandscapePart()
