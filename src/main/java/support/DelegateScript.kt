package support

import actor.LandscapeActor
import runner.ScriptRunner

/** Another actor plays "reaction" for a while. */
class DelegateScript(val delegate: LandscapeActor) : ScriptRunner("delegate", DELEGATE_MS) {
    override fun doStart() {
        delegate.play("reaction")
    }

    companion object {
        const val DELEGATE_MS = 10000L
    }
}
