/*
 * Decides what the grandpa actor does next, mostly through a chain of random rolls. runIdleScene
 * either swaps a finished idle script for a visit sequence on the shared script player, or hands
 * off to pickNextScript. pickNextScript tries these in order: stay idle, a ready pending script,
 * ambient level scenes, wander scripts, zone-gated actions, a randomised script from nextScript,
 * and finally idle. The three try*Script helpers share one pattern: they prepare an action, set it
 * on grandpa and block its target, then clear both when the script completes. chooseNextAction can
 * start an abduction before any ordinary wandering.
 */
package grandpa

import script.PendingScript
import runner.ScriptRunner
import runner.ScriptWrapper
import action.AboveRoadAction
import action.BackyardAction
import action.OutdoorAction
import action.SceneAction
import rs.core.log
import support.DelegateScript
import ufo.AbductionScene
import ufo.AbductionState
import navigation.Navigator
import state.PlayerState
import util.Dice
import zone.Zone.ZoneKind
import playback.IdleScript
import playback.ScriptPlayer
import playback.VisitScript

class GrandpaWander : GrandpaBaseScene("grandpa_wander") {

    private val navigator: Navigator get() = scene.navigator
    private val clock: PlayerState get() = scene.clock
    private val grandpa: Grandpa get() = actor as Grandpa

    private val scriptPlayer: ScriptPlayer get() = scene.scriptPlayer
    val gameState: AbductionState get() = scene.gameState

    /**
     * Recomputed on every read, so the scene lookup by actor name runs each time; it yields null
     * when nothing is pending under that name.
     */
    private val pendingScript: PendingScript?
        get()
        {
            val pending = scene.pendingScripts.find(actor.getName())
            if ( pending != null )
                return GrandpaWalk.PendingWalk(grandpa,pending)
            return null
        }

    private fun pickNextScript()
    {
        // This returns before the current script is stopped, so whatever is running keeps running.
        if ( grandpa.inventory.isEmpty() || grandpa.isEngaged.value )
            return wanderIdle()

        // Every later branch starts only after the current script has been stopped.
        currentScript().stop()

        val pending = pendingScript
        // A pending script that is found but not ready is skipped, and the rolls below decide
        // instead.
        if ( pending != null && pending.isReady() )
            return runScript(ScriptWrapper(pending))

        if ( !clock.isBusy )
        {
            // Each check rolls a fresh number, so the odds compound: leaves 0.05, wind 0.95×0.05 ≈
            // 0.0475, tractor ≈ 0.045.
            if ( Dice.chance.next() < 0.05f )
                return scene.levelScenes.playLeaves()
            if ( Dice.chance.next() < 0.05f )
                return scene.levelScenes.playWind()
            if ( Dice.chance.next() < 0.05f )
                return scene.levelScenes.playTractor()
            // The winter block is reached about 0.857 (0.95³) of the time, and each 0.1 check
            // inside it runs only after the earlier ones fail.
            if ( season == "winter" )
            {
                if ( Dice.chance.next() < 0.1f )
                    return scene.levelScenes.playWinterBird()
                if ( Dice.chance.next() < 0.1f )
                    return scene.levelScenes.playWinterWind()
                if ( Dice.chance.next() < 0.1f )
                    return scene.levelScenes.playWinterTree()
                if ( Dice.chance.next() < 0.1f )
                    return scene.levelScenes.playWinterDog()
                if ( Dice.chance.next() < 0.1f )
                    return runScript(WanderScript(clock))
            }
        }

        // This check also runs when the clock is busy.
        if ( !dog.isBusy )
        {
            if ( Dice.chance.next() < 0.1f )
                return runScript(WanderScript(dog))
        }

        // If the roll passes but grandpa has no cat boots, control falls through to the next
        // check.
        if ( Dice.chance.next() < 0.02f )
            if ( grandpa.hasCatBoots() )
                return startScript(grandpa.catBootsScript())

        if ( Dice.chance.next() < 0.02f )
            if ( !dog.isBusy )
                return startScript(DogCrappingScript())

        // The roll is tested first, so a zone helper runs only about 2% of the time; a helper
        // returning false lets the next line roll.
        if ( Dice.chance.next() < 0.02f && tryBackyardScript() ) return
        if ( Dice.chance.next() < 0.02f && tryAboveRoadScript() ) return
        if ( Dice.chance.next() < 0.02f && tryOutdoorScript() ) return

        // When nextScript returns null, execution falls through to wanderIdle.
        nextScript()?.let {
            log("Next script randomised for ${actor.getName()} id=${it.scriptId()}")
            it.setOwner(currentScript())
            it.start()
            return startScript(it)
        }

        wanderIdle()
    }


    private fun tryOutdoorScript():Boolean
    {
        // ABOVE_ROAD and TREE always qualify, BENCH qualifies on a further 0.8 roll and BACKYARD
        // on a 0.1 roll.
        if ( navigator.zoneKind() == ZoneKind.ABOVE_ROAD ||
             navigator.zoneKind() == ZoneKind.TREE ||
            (navigator.zoneKind() == ZoneKind.BENCH && Dice.chance.next() < 0.8f) ||
            (navigator.zoneKind() == ZoneKind.BACKYARD && Dice.chance.next() < 0.1f) )
        {
            val action: SceneAction = OutdoorAction(grandpa,navigator)
            action.prepare()

            grandpa.setAction(action)

            if ( navigator.canEnter(action.target()) ) {
                // The target stays blocked while the script runs; the completion block unblocks it
                // and clears the action.
                grandpa.block(action.target())

                startScriptThen(ScriptWrapper(action.Script())) {
                    grandpa.unblock()
                    grandpa.setAction(null)
                }

                return true
            }
        }
        return false
    }

    private fun tryBackyardScript():Boolean
    {
        // Unlike the outdoor check, TREE needs an 0.8 roll here and BENCH does not qualify.
        if ( navigator.zoneKind() == ZoneKind.ABOVE_ROAD ||
            (navigator.zoneKind() == ZoneKind.TREE && Dice.chance.next() < 0.8f) ||
            (navigator.zoneKind() == ZoneKind.BACKYARD && Dice.chance.next() < 0.1f) )
        {
            val action = BackyardAction(grandpa,navigator)
            action.prepare()

            grandpa.setAction(action)

            if ( navigator.canEnter(action.target()) ) {
                grandpa.block(action.target())

                // Of the three helpers, only this one calls begin on the action before its script
                // starts.
                action.begin()

                startScriptThen(ScriptWrapper(action.Script())) {
                    grandpa.unblock()
                    grandpa.setAction(null)
                }

                return true
            }
        }
        return false
    }

    private fun tryAboveRoadScript():Boolean
    {
        // ABOVE_ROAD is the only zone that qualifies, with no extra roll.
        if ( navigator.zoneKind() == ZoneKind.ABOVE_ROAD )
        {
            val action: SceneAction = AboveRoadAction(grandpa,navigator)
            action.prepare()

            grandpa.setAction(action)

            if ( navigator.canEnter(action.target()) ) {
                grandpa.block(action.target())

                startScriptThen(ScriptWrapper(action.Script())) {
                    grandpa.unblock()
                    grandpa.setAction(null)
                }

                return true
            }
        }
        return false
    }

    override fun runIdleScene()
    {
        val script = scene.scriptPlayer.getScript()
        // true unless the player is running an idle script that has finished
        val scriptRunning = if ( script is IdleScript ) !script.isDone() else true

        // A script of any other type counts as running, so only a finished IdleScript can be
        // replaced, and then only on a 5% roll.
        if ( Dice.chance.next() < 0.05f && !scriptRunning ) {
            scriptPlayer.stopAll()

            val sequence = IdleScript()
            val visit = VisitScript()
            // The visit is owned by the player and set up before it is queued into the sequence.
            visit.setOwner(scriptPlayer)
            visit.setup()
            sequence.runScript(visit)

            scriptPlayer.startWith(sequence) {
                // A fresh GrandpaWander is built and started only if the sequence was not
                // cancelled and grandpa still exists.
                if ( !it.isCancelled && !grandpa.isDisposed() ) {
                    val wander: GrandpaBaseScene = GrandpaWander()
                    grandpa.runScript(wander)
                    wander.startWander()
                }
            }
        }
        else
        {
            pickNextScript()
        }
    }

    /**
     * GrandpaSideTrip's argument is rolled again each time this array is built.
     */
    override fun createScripts(): Array<ScriptRunner>
    {
        return arrayOf(
            GrandpaRoutine(0),
            GrandpaRoutine(1),
            GrandpaRoutine(2),
            GrandpaPastime(),
            GrandpaPose(0),
            GrandpaPose(3),
            GrandpaPose(1),
            GrandpaPose(2),
            GrandpaChore(),
            GrandpaErrand(),
            GrandpaStroll(),
            GrandpaRest(),
            GrandpaGaze(),
            GrandpaMusing(),
            GrandpaHabit(),
            GrandpaTinker(),
            GrandpaSideTrip(Dice.chance.nextInt(2)),
            GrandpaPause(),
            GrandpaGesture(0),
            GrandpaGesture(3),
            GrandpaHum(),
            GrandpaStretch(),
            GrandpaShrug(),
            GrandpaNap(),
            GrandpaYawn(),
            GrandpaWhistle(),
            GrandpaSigh(),
            GrandpaLookAround()
        )
    }

    override fun chooseNextAction()
    {
        // The abduction chance is a tenth of the game state's chance: a chance of 0.5 gives 0.05.
        if ( Dice.chance.next() < gameState.getChance()*0.1f ) {
            if (scene.canAbduct(grandpa)) {
                if ( !gameState.isBlocked() ) {
                    // The game state is blocked under the scene's own id first, so later rolls
                    // cannot start a second abduction while it stays blocked.
                    gameState.block("ufoGrandpaAbduction")
                    return triggerAbduction()
                }
            }
        }

        // When abduction is not chosen, a busy clock leads to scheduleIdle and a free one to
        // startWander.
        if ( clock.isBusy ) {
            scheduleIdle()
        }
        else
            startWander()
    }

    fun triggerAbduction() {
        // Grandma's delegate script runs in parallel with the abduction scene, and the callback
        // stops grandpa.
        runScriptParallel(DelegateScript(gameState.getGrandma()))
        val abduction = AbductionScene("ufoGrandpaAbduction")
        abduction.setMode("ufo/default")
        runScript(abduction)
        addCallback { grandpa.stopGrandpa() }

        // These two reactions and scheduleIdle are issued after the abduction calls, in this
        // order.
        playDefault("mini_scene/scratch_head")
        playDefault("reaction/nevermind")

        scheduleIdle()
    }
}
