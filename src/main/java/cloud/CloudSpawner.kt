/*
 * A landscape part with no members beyond LandscapePart.
 */
package cloud

import view.LandscapePart

class CloudSpawner : LandscapePart()
