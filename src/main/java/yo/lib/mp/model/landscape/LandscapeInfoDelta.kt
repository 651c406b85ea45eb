/*
 * An empty change notice that LandscapeInfo passes to its onChange listeners.
 */
package yo.lib.mp.model.landscape

class LandscapeInfoDelta
