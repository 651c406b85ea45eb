/*
 * A landscape part with no members beyond LandscapePart.
 */
package holiday

import view.LandscapePart

class FireworksManager : LandscapePart()
