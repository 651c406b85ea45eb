/*
 * A piece of a landscape view; LandscapeView.addPart sets its view and then calls its appear and
 * disappear hooks.
 */
package view

open class LandscapePart {
    lateinit var view: LandscapeView

    open fun appear() {}

    open fun disappear() {}
}
