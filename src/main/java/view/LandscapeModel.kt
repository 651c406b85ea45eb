/*
 * Builds a landscape's model: a weather chain down to a precipitation mode, and a ground mapper
 * whose horizon comes from the manifest's horizonLevel, or 0 when that key is absent or not
 * numeric. Only a mode of exactly rain counts as rain.
 */
package view

import rs.core.event.Signal

class LandscapeModel(landscape: Landscape) {
    val weatherModel = WeatherModel()
    val groundMapper = GroundMapper(landscape.info.getFloat("horizonLevel") ?: 0f)
}

class WeatherModel {
    val weather = Weather()
}

class Weather {
    val onChange = Signal<() -> Unit>()
    val sky = Sky()
}

class Sky {
    val precipitation = Precipitation()
}

class Precipitation {
    var mode = "no"

    fun isRain() = mode == "rain"
}
