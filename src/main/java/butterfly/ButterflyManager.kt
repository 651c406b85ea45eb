/*
 * Declares no members; Insect reaches its view's Spine manager through it.
 */
package butterfly

import view.LandscapePart

class ButterflyManager : LandscapePart()
