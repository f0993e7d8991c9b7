package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.moloco.sdk.publisher.FullscreenAd

/**
 * Adapter for handling Moloco rewarded ad objects.
 *
 * It extends the [AdNetworkBase] and provides the appropriate ad object based on the SDK in use.
 */
class MolocoRewardedAdapter2(
    override val params: AdSession
) : AdNetworkBase() {

    override fun createAdInstance(): AdNetworkHandler =
        MolocoRewardedAdapter(params)

    override fun createAdObject(): Any? {
        // For these mediators, reflection searches the loaded ad for the Moloco object. Any other
        // mediator gets the loaded ad as it is.
        return when (params.mediatorData.sdk) {
            AdSdk.ADMOB, AdSdk.GAM, AdSdk.MAX, AdSdk.ADMOST -> {
                loadRewardedAd()
            }

            else -> params.loadedAd
        }
    }

    override fun createAdHandle(): AdAdapterController? = null

    /**
     * Finds the Moloco [FullscreenAd] inside the loaded ad through reflection.
     *
     * @return The Moloco ad object, the loaded ad if none is found, or null if the Moloco SDK is missing.
     */
    private fun loadRewardedAd(): Any? {
        // This check runs before FullscreenAd::class.java is touched, because that reference fails
        // when the class is absent.
        if (AppUtils.classExists("com.moloco.sdk.publisher.FullscreenAd")) {
            val molocoAdObject =
                AdSdkRegistry.instance.getAdObject(AdSdk.MOLOCO, AdFormat.REWARDED) as? AdConfigHolder
            // If no registered Moloco config is found, the lookup uses 0 instead of its md.
            return ReflectionHelper.findInstance(
                ReflectionId.MOLOCO_REWARDED_OBJECT,
                FullscreenAd::class.java,
                params.loadedAd,
                molocoAdObject?.genericDetails?.md ?: 0
            )
                ?: params.loadedAd
        }
        // Only this path returns null, and it means the Moloco SDK is not present.
        return null
    }
}
