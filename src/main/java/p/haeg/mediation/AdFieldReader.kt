/*
 * Reads named fields of an ad object by reflection to report its prebid readiness and its ad unit
 * id.
 */
package p.haeg.mediation

object AdFieldReader {

    fun isReadyToDisplayPrebid(ad: Any): Boolean {
        val field = ActivityProvider.findField(ad.javaClass, "interstitialAdUnitState") ?: return false
        field.isAccessible = true
        val value = field.get(ad)?.toString()
        return value == "READY_TO_DISPLAY_PREBID"
    }

    fun getGamAdUnitId(ad: Any): String? {
        // Unlike the readiness check, a missing field throws here instead of returning null.
        val field = ActivityProvider.findField(ad.javaClass, "gamAdUnitId")!!
        field.isAccessible = true
        return field.get(ad) as? String
    }
}
