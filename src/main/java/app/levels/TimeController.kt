/*
 * Holds a reference to its arena and declares nothing else.
 */
package app.levels

class TimeController(val arena: VillageArena)
