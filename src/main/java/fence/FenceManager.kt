/*
 * A landscape part with no members beyond LandscapePart.
 */
package fence

import view.LandscapePart

class FenceManager : LandscapePart()
