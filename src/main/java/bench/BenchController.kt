/*
 * Holds the landscape model it was given and nothing more.
 */
package bench

import view.LandscapeModel

class BenchController(val model: LandscapeModel)
