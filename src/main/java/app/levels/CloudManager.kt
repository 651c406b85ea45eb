/*
 * A LandscapePart subclass that adds no members or behavior of its own.
 */
package app.levels

import view.LandscapePart

class CloudManager : LandscapePart()
