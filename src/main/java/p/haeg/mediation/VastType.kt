package p.haeg.mediation

/**
 * The kind of ad content an ad network's data holds: the format it came in (JSON, VAST, HTML,
 * MRAID) for each ad format, so the data is read and reported the right way.
 */
enum class VastType {
    INTERSTITIAL_AD_JSON,
    INTERSTITIAL_AD_JSON_2,
    INTERSTITIAL_VAST,
    NATIVE_AD,
    NATIVE_BANNER_AD,
    NATIVE_VAST,
    REWARDED_AD_HTML,
    REWARDED_AD_JSON,
    REWARDED_AD_JSON_2,
    REWARDED_AD_MRAID,
    REWARDED_AD_VAST,
    REWARDED_INTERSTITIAL_AD_HTML,
    UNIFIED_NATIVE_AD,
    UNIFIED_NATIVE_AD_WITH_VIDEO
}
