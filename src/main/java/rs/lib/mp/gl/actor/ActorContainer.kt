/*
 * A DisplayObject subclass with no members of its own, so it takes all its behaviour from
 * DisplayObject.
 */
package rs.lib.mp.gl.actor

import rs.lib.mp.pixi.DisplayObject

class ActorContainer : DisplayObject()
