/*
 * A landscape part that keeps the default LandscapePart hooks and adds nothing.
 */
package sky

import view.LandscapePart

class SkyManager : LandscapePart()
