/*
 * Forms a tree of display nodes, each with a name, position, alpha, interactive flag and optional
 * hit rectangle. addChild first detaches a child from any earlier parent, and removeChild clears
 * the parent link only for a child it really held, so parent links follow the children lists. A
 * motion event enters through dispatchMotion, which walks up the parent chain to get a local point
 * and then notifies onMotion listeners only for an interactive node whose hit test passes. dispose
 * detaches the node and marks it disposed.
 */
package rs.lib.mp.pixi

import geom.Point
import rs.core.event.Signal

open class DisplayObject {
    private var name = ""
    private var x = 0f
    private var y = 0f
    private var alpha = 1f
    private var interactive = false
    /**
     * Null means no hit test: an interactive node then passes every point.
     */
    private var hitRect: Rectangle? = null
    private var disposed = false
    /**
     * Written only by addChild and removeChild, so it names the node whose children list holds
     * this one.
     */
    var parent: DisplayObject? = null
        private set
    val children = ArrayList<DisplayObject>()
    val onMotion = Signal<(RsMotionEvent) -> Unit>()

    fun getName() = name

    fun setName(value: String) {
        name = value
    }

    fun getX() = x

    fun setX(value: Float) {
        x = value
    }

    fun getY() = y

    fun setY(value: Float) {
        y = value
    }

    fun setAlpha(value: Float) {
        alpha = value
    }

    /**
     * Zero by default; a sized subclass such as Tooltip overrides both.
     */
    open fun getWidth() = 0f

    open fun getHeight() = 0f

    fun setInteractive(value: Boolean) {
        interactive = value
    }

    fun setHitRect(rect: Rectangle) {
        hitRect = rect
    }

    fun addChild(child: DisplayObject) {
        // Detaching first keeps a node out of two lists; adding a child to its own parent again
        // moves it to the end of the list.
        child.removeFromParent()
        children.add(child)
        child.parent = this
    }

    fun removeChild(child: DisplayObject) {
        // A node that is not in the list keeps its parent link, so removing a stranger changes
        // nothing.
        if (children.remove(child)) child.parent = null
    }

    fun removeFromParent() {
        parent?.removeChild(this)
    }

    fun disposeChildren() {
        // Iterates over a copy, because each child's dispose calls removeFromParent, which removes
        // it from children during the loop.
        for (child in children.toList()) child.dispose()
    }

    /** Subtracts the position of this object and of every parent. */
    fun globalToLocal(global: Point, out: Point) {
        out.x = global.x
        out.y = global.y
        // Example: a node at (10, 5) under a parent at (100, 50) maps global (130, 80) to local
        // (20, 25).
        var o: DisplayObject? = this
        while (o != null) {
            out.x -= o.x
            out.y -= o.y
            o = o.parent
        }
    }

    /** Dispatches onMotion when interactive and the event falls inside the hit rect. */
    fun dispatchMotion(e: RsMotionEvent) {
        val local = Point()
        globalToLocal(Point(e.x, e.y), local)
        // With a null hitRect the test reads null == false, which is false, so only the
        // interactive flag decides; the hit rect is checked against the local point.
        if (!interactive || hitRect?.contains(local) == false) return
        onMotion.dispatch { it(e) }
    }

    fun isDisposed() = disposed

    open fun dispose() {
        // Detaching first means the old parent no longer lists a disposed child; this node's own
        // children are left in place.
        removeFromParent()
        disposed = true
    }
}
