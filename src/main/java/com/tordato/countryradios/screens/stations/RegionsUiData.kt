package com.tordato.countryradios.screens.stations

data class RegionsUiData(
    val selectedPosition: Int,
    val regions: List<*>,
    val hasStates: Boolean
) {
    // Fields are hashed and printed in hasStates, regions, selectedPosition order
    override fun hashCode(): Int =
        (hasStates.hashCode() * 31 + regions.hashCode()) * 31 + selectedPosition.hashCode()

    override fun toString(): String =
        "RegionsUiData(hasStates=$hasStates, regions=$regions, selectedPosition=$selectedPosition)"
}
