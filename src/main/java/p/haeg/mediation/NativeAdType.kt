package p.haeg.mediation

/**
 * Which wrapper the SDK builds for an ad a mediation hands it: the mediation (or ad network) and
 * the ad's kind. The factories set it on the [MediationParams] by mediation (banners, native ads,
 * rewarded ads); the same kinds the insides also call ResultHandler, MediationAdType and
 * RewardedAdType.
 */
enum class NativeAdType {
    // banners
    ADCOLONY_BANNER,
    ADMOB_BANNER,
    ADMOST_BANNER,
    APPDEAL_BANNER,
    AUTOMATTIC_BANNER,
    CUSTOM_BANNER,
    FACEBOOK_BANNER,
    FYBER_BANNER,
    GAM_BANNER,
    INMOBI_BANNER,
    IRONSOURCE_BANNER,
    MAX_BANNER,
    MESON_BANNER,
    MINTEGRAL_BANNER,
    MYTARGET_BANNER,
    PANGLE_BANNER,
    PREBID_BANNER,
    UNITY_BANNER,
    VUNGLE_BANNER,
    XMEDIATOR_BANNER,
    YANDEX_BANNER,

    // native ads
    FACEBOOK_NATIVE_BANNER_AD,
    ADMOB_NATIVEAD,
    ADMOB_NATIVE_CUSTOM_AD,
    FACEBOOK_NATIVEAD,
    GAM_NATIVEAD,
    GAM_NATIVE_CUSTOM_AD,
    INMOBI_NATIVE,
    MAX_NATIVE_AD,
    MINTEGRAL_NATIVEAD,
    MYTARGET_NATIVE,
    PANGLE_NATIVE,
    PREBID_NATIVE,
    VUNGLE_NATIVE,

    // rewarded and rewarded interstitial ads
    ADMOB_REWARDED_AD,
    ADMOB_REWARDED_INTERSTITIAL_AD,
    ADMOST_REWARDED,
    APPDEAL_REWARDED,
    AUTOMATTIC_REWARDED,
    CUSTOM_REWARDED,
    FACEBOOK_REWARDED_AD,
    FYBER_REWARDED_AD,
    GAM_REWARDED_AD,
    GAM_REWARDED_INTERSTITIAL_AD,
    INMOBI_REWARDED,
    IRONSOURCE_REWARDED,
    MAX_REWARDED_AD,
    MESON_REWARDED,
    MINTEGRAL_REWARDED,
    MYTARGET_REWARDED,
    PANGLE_REWARDED,
    PREBID_REWARDED,
    UNITY_REWARDED_AD,
    VUNGLE_REWARDED_AD,
    XMEDIATOR_REWARDED,
    YANDEX_REWARDED
}

/** The name [MediationParams] gives [NativeAdType]. */
typealias ResultHandler = NativeAdType

/** The name the rewarded-interstitial factory gives [NativeAdType]. */
typealias MediationAdType = NativeAdType
