package tooltip

import rs.core.task.Task
import view.LandscapePart

class TooltipManager : LandscapePart() {
    /** Tooltips load nothing here. */
    fun createLoadTask(): Task? = null
}
