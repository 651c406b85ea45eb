/*
 * Stopping rain removes the "rain" entry from the arena's ambient controller.
 */
package app.levels

class RainController(val arena: VillageArena) {
    fun stop() {
        arena.ambientController.remove("rain")
    }
}
