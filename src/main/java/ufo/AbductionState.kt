package ufo

import app.levels.VillageArena

/** Whether a ufo abduction may start, and what blocks one. */
class AbductionState(val arena: VillageArena) {
    private var blockedBy: String? = null

    fun getChance() = CHANCE

    fun isBlocked() = blockedBy != null

    fun block(reason: String) {
        blockedBy = reason
    }

    fun unblock() {
        blockedBy = null
    }

    fun getGrandma() = arena.grandma

    companion object {
        const val CHANCE = 0.1f
    }
}
