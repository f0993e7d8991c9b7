package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

/**
 * The Facebook rewarded video verifier, what [FacebookRewardedNetwork] (the router's FACEBOOK
 * rewarded entry) builds: [AdColonyInterstitialHandler] on Audience Network's activity and the
 * rewarded format; the displayed activity is always ActivityProvider's.
 */
internal class AdNetworkInstance(adSession: AdSession) :
    AdColonyInterstitialHandler(adSession, AdSdk.FACEBOOK, "com.facebook.ads.AudienceNetworkActivity", AdFormat.REWARDED, false)
