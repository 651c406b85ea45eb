/*
 * An empty class; LandscapeController creates one and holds it.
 */
package loader

class LoaderHandler
