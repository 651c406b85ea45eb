/*
 * A landscape part with no members beyond LandscapePart.
 */
package bird

import view.LandscapePart

class BirdManager : LandscapePart()
