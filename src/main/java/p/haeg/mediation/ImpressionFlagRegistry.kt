/*
 * Passes impressions to a new ImpressionTracker on each call, built with the params or, for
 * id-only tracking, with null.
 */
package p.haeg.mediation

class ImpressionFlagRegistry : ImpressionRegistryBase() {
    companion object {
        /**
         * Lives in the companion object, so every instance shares it.
         */
        @JvmField
        val flagStore: MutableMap<Any, MutableMap<Any, Any>> = mutableMapOf()
        var enabled: Boolean = false
    }

    fun trackImpression(adNetworkParams: AdNetworkParams, impressionId: String) {
        ImpressionTracker(adNetworkParams).track(impressionId)
    }

    fun trackImpressionById(impressionId: String) {
        ImpressionTracker(null).trackById(impressionId)
    }
}
