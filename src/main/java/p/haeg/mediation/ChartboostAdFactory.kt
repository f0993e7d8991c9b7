package p.haeg.mediation

import com.chartboost.sdk.ads.Ad

/** Finds the Chartboost ad (interstitial or rewarded) inside a mediation's ad, md levels deep. */
object ChartboostAdFactory {
    /**
     * Null when the Chartboost SDK is absent (checked by name before [Ad] is touched) or no ad is
     * found.
     */
    fun create(mediationAd: Any?, md: Int?): Any? {
        if (!AppUtils.classExists("com.chartboost.sdk.ads.Ad")) return null
        return ReflectionHelper.findSimple(Ad::class.java, mediationAd, md)
    }

    fun createAd(mediationAd: Any?, md: Int?): Any? = create(mediationAd, md)
}
