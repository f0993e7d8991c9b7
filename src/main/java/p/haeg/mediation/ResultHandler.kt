package p.haeg.mediation

/**
 * The kind of ad a wrapper factory made of the app's ad (a banner's NativeAdType, a rewarded ad's
 * RewardedAdType), kept on its [MediationParams] so the engine knows how that ad's result is handled.
 */
interface ResultHandler
