package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

/**
 * The AppLovin rewarded verifier of a session, chosen as [InterstitialAdFactory2] chooses the
 * interstitial one: the ad's reader [AdWrapperProvider] becomes the session's data holder and
 * says whether the ad is VAST ([AppLovinRewardedVerifier]), AppLovin JSON ([RewardedAdController])
 * or else (MRAID, [AppLovinRewardedAdapter3]).
 */
class AdInstanceFactory {

    fun create(session: AdSession): AdListener2 {
        val config = AdSdkRegistry.getInstance().getConfig(AdSdk.APPLOVIN, AdFormat.REWARDED) as? RewardedAdConfig
        val sdk = session.mediatorData.sdk
        val provider = AdWrapperProvider(
            config, sdk, AdFormat.REWARDED,
            ReflectionId.APPLOVIN_REWARDED_OBJECT, ReflectionId.APPLOVIN_REWARDED_JSON, ReflectionId.APPLOVIN_REWARDED_CID,
            session.mediatorData.getStringOrDefault(InterstitialAdFactory2().getPlacementKey(sdk))
        )
        provider.setAdReference(WeakReference(session.loadedAd))
        session.setAdView(provider)
        return when {
            provider.usesInterstitialHandler() -> AppLovinRewardedVerifier(session)
            provider.usesBannerHandler() -> RewardedAdController(session)
            else -> AppLovinRewardedAdapter3(session)
        }
    }
}
