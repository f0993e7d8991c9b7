package de.pellatec.truth.external

import de.pellatec.truth.GeoTruthManager

/** The SDK's public switch: the host app turns collection on or off; the choice is kept across starts. */
object GeoTruth {
    @JvmStatic
    fun enable() = GeoTruthManager.setEnabled(true)

    @JvmStatic
    fun disable() = GeoTruthManager.setEnabled(false)
}
