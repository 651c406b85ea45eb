/*
 * Describes a context change: either everything changed, or just the light.
 */
package context

class LandscapeContextDelta(val all: Boolean = false, val light: Boolean = false)
