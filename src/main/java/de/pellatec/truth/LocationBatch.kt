package de.pellatec.truth

data class LocationBatch(
    val latitude: Double,
    val longitude: Double,
    val vpnStatus: Int,
    val connectionStatus: Int,
    val postalCode: String?
) : Config {
    /**
     * Uses the inherited toString rather than the generated one, so coordinates and postal code
     * stay out of the text.
     */
    override fun toString(): String = super.toString()
}
