package rs.lib.mp.ui

import common.Util
import rs.lib.mp.pixi.DisplayObject

class Tooltip(val id: String) : DisplayObject() {
    private var ready = false
    private var autoHideDelay = 0L
    private var shownAt = -1L
    private var width = 0f
    private var height = 0f
    var text = ""
        private set

    fun isReady() = ready

    fun prepare() {
        ready = true
    }

    fun setAutoHideDelay(ms: Long) {
        autoHideDelay = ms
    }

    fun setText(value: String) {
        text = value
    }

    /** Sizes the tooltip from its text: 8 px a character, 4 px each side, 20 px high. */
    fun validate() {
        width = text.length * 8f + 8f
        height = 20f
    }

    fun show() {
        shownAt = Util.currentTimeMs()
    }

    /** Shown, and the auto-hide delay is not over yet; a delay of 0 never hides. */
    fun isVisible() = shownAt >= 0 && (autoHideDelay == 0L || Util.currentTimeMs() - shownAt < autoHideDelay)

    override fun getWidth() = width

    override fun getHeight() = height
}
