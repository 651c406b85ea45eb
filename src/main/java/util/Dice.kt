package util

import kotlin.random.Random

class Dice(val random: Random) {
    fun next() = random.nextFloat()

    fun nextInt(until: Int) = random.nextInt(until)

    companion object {
        /** Tests put a seeded or scripted Random in. */
        var chance = Dice(Random.Default)
    }
}
