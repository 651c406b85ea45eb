/*
 * Wraps any delta object, such as a LandscapeContextDelta, for signal listeners.
 */
package rs.core.event

class DeltaEvent(val delta: Any)
