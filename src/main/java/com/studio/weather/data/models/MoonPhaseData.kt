/*
 * Moon phase record that can link to its next and previous phases, with -1 as the default for
 * times and numeric values.
 */
package com.studio.weather.data.models

import app.location2.MoonPhaseUtils

data class MoonPhaseData(
    var time: Long = -1L,
    var timeExactly: Long = -1L,
    var phaseName: MoonPhaseUtils.MoonPhaseName? = null,
    val phaseValue: Double = -1.0,
    val illumination: Double = -1.0,
    var nextPhase: MoonPhaseData? = null,
    var previousPhase: MoonPhaseData? = null,
    var isSelected: Boolean = false
) {
    // Identity is based on the phase time only
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MoonPhaseData) return false
        return time == other.time
    }

    /**
     * Kept consistent with equals; time is a var, so changing it strands entries in hash
     * collections.
     */
    override fun hashCode(): Int {
        return time.hashCode()
    }
}
