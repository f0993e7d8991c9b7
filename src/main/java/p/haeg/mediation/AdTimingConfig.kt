package p.haeg.mediation

/** The search depths an ad network's configuration gives for its rewarded-interstitial checks. */
interface AdTimingConfig {
    fun getPreRiMd(): Int

    fun getLMd(): Int

    fun getRiMd(): Int
}
