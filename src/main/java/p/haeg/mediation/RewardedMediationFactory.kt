/*
 * Checks a rewarded ad request for AdSdk.GAM or AdSdk.ADMOB and records the matching result
 * handler and the rewarded-interstitial format on the params. It then hands wrapper creation to
 * NativeAdFactory.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

internal class RewardedMediationFactory {
    companion object {
        @Throws(AdFormatException::class)
        fun createRewardedAd(
            mediationParams: MediationParams,
        ): AdWrapper? {
            // Both supported SDKs need a non-null adListener. Any failure throws before
            // resultHandler or format is assigned, leaving the params unchanged.
            mediationParams.resultHandler = when (mediationParams.mediation) {

                AdSdk.GAM -> {
                    if (mediationParams.adListener == null) {
                        throw AdFormatException("GAM Rewarded Ad Integration must have 'RewardedAdLoadCallback' listener")
                    }
                    RewardedAdType.GAM_REWARDED_INTERSTITIAL_AD
                }

                AdSdk.ADMOB -> {
                    if (mediationParams.adListener == null) {
                        throw AdFormatException("AdMob Rewarded Ad Integration must have 'RewardedInterstitialAdLoadCallback' listener")
                    }
                    RewardedAdType.ADMOB_REWARDED_INTERSTITIAL_AD
                }

                else -> throw AdFormatException("Unsupported Mediation: ${mediationParams.mediation}")
            }

            mediationParams.format = AdFormat.REWARDED_INTERSTITIAL
            return NativeAdFactory.createAdWrapper(mediationParams)
        }
    }
}
