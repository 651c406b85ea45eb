/*
 * Keeps its arena reference only and declares no behaviour.
 */
package app.levels

class WeatherController(val arena: VillageArena)
