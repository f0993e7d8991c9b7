/*
 * Supplies AdNetworkBase with a FacebookInterstitialAdapter2 instance and no controller. Under MAX
 * or ADMOST mediation, the Facebook InterstitialAd is resolved out of the mediator's ad object.
 * Under other mediators the ad object is used unchanged.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.facebook.ads.InterstitialAd

internal class FacebookInterstitialAdapter(
    override val params: AdNetworkParams
) : AdNetworkBase() {

    override fun createAdInstance(): AdNetwork {
        return FacebookInterstitialAdapter2(params)
    }

    override fun createAdObject(): Any? {
        return when (params.mediatorExtraData.sdk) {
            AdSdk.MAX, AdSdk.ADMOST -> {
                createFacebookInterstitial()
            }

            else -> params.adObject
        }
    }

    override fun createAdHandle(): AdAdapterController? {
        return null
    }

    private fun createFacebookInterstitial(): Any? {
        // When the Facebook SDK class is absent, this returns null, so InterstitialAd is never
        // touched at runtime.
        return if (AppUtils.classExists("com.facebook.ads.InterstitialAd")) {
            val interstitialConfig = AdSdkRegistry.getInstance()
                .getAdapter(AdSdk.FACEBOOK, AdFormat.INTERSTITIAL) as InterstitialConfig7
            // The resolve uses the md from getMaxAdViewConfig for both MAX and ADMOST.
            ReflectionHelper.resolve(
                AdViewType.FACEBOOK_INTERSTITIAL_OBJECT,
                InterstitialAd::class.java,
                params.adObject,
                interstitialConfig.getMaxAdViewConfig().md
            )
        } else {
            null
        }
    }
}
