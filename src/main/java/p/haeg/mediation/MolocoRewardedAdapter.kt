/*
 * Builds a rewarded-ad adapter for AdSdk.MOLOCO on top of BaseInterstitialAdapter. The companion
 * assembles the feature parameters, including a muting player adapter for VAST playback, before
 * the superclass constructor runs. The instance then fetches a rewarded ad object from
 * AdSdkRegistry and starts loading. bindAd wraps the view, the extra data and that object into
 * adObject, and onAdDisplayed hands it an activity and raises the display events.
 */
package p.haeg.mediation

import android.app.Activity
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.util.Collections
import kotlinx.coroutines.Dispatchers

internal class MolocoRewardedAdapter(
    adNetworkParams: AdSession
) : BaseInterstitialAdapter(
    adNetworkParams, createAdParams(adNetworkParams)
) {

    private var rewardedAd: AdConfigHolder? = null

    /**
     * rewardedAd is read before loadAd, so it is already set if binding happens during loading.
     */
    init {
        loadRewardedAd()
        loadAd(adNetworkParams.loadedAd, adNetworkParams.mediatorData, null)
    }

    override fun bindAd(adView: Any?, mediatorExtraData: AdPayload2?) {
        // If either argument is null, adObject is left unchanged.
        if (adView == null) return
        if (mediatorExtraData == null) return
        adObject = MolocoAdapter(adView, AdFormat.REWARDED, mediatorExtraData, MolocoRewardedAd(rewardedAd))
    }

    override fun onAdDisplayed(container: Any?) {
        reportUserConsumed(adSession.mediatorData.adRefObject)
        eventDispatcher.dispatch(AdEvent.ON_AD_DISPLAYED, container)

        (container as? Activity ?: ActivityProvider.getCurrentActivity()).let {
            adObject.setActivity(it)
            eventDispatcher.dispatch(AdEvent.ON_AD_ACTIVITY_DISPLAYED, it)
            eventDispatcher.dispatch(AdEvent.ON_AD_PLAYER_DATA_READY, it)
        }

    }

    override fun onPrepared() {
        super.onPrepared()
        loadRewardedAd()
    }

    override fun getVerificationStatus(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }

    private fun loadRewardedAd() {
        val dangerousAdObject = AdSdkRegistry.getInstance().getAdObject(AdSdk.MOLOCO, AdFormat.REWARDED)
        // A missing object, or one of another type, leaves rewardedAd null, and bindAd then passes
        // null into MolocoRewardedAd.
        rewardedAd = dangerousAdObject as? AdConfigHolder
    }

    companion object {
        /**
         * Extraction runs on Dispatchers.Default and callbacks on Main. The stats key is the
         * reflection id name plus "_Pref_Key", giving "MOLOCO_REWARDED_EXOPLAYER_Pref_Key".
         */
        private fun createPlayerParams(
            adNetworkParams: AdSession
        ) = VideoPlayerMuteAdapter(
            PlayerParams(
                AdSdk.MOLOCO,
                AdFormat.REWARDED,
                AdDataType.VAST,
                adNetworkParams.scope,
                ReflectionId.MOLOCO_REWARDED_EXOPLAYER,
                Dispatchers.Default,
                Dispatchers.Main,
                "${ReflectionId.MOLOCO_REWARDED_EXOPLAYER.name}_Pref_Key",
                PlayerConfigOwner.AD
            )
        )


        /**
         * Lives in the companion because it is evaluated as a superclass constructor argument,
         * before the instance exists.
         */
        private fun createAdParams(
            adNetworkParams: AdSession
        ): AdAdapterModel {

            return AdAdapterModel(
                FeaturesParams(
                    eventBus = adNetworkParams.eventBus,
                    coroutineScope = adNetworkParams.scope,
                    adSdk = AdSdk.MOLOCO,
                    displayActivityClassNameList = Collections.singletonList("com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastActivity"),
                    adFormat = AdFormat.REWARDED,
                    mediationSdk = adNetworkParams.mediatorData.sdk,
                    adUnitId = adNetworkParams.mediatorData.placementName,
                    playerMuter = createPlayerParams(
                        adNetworkParams
                    )
                )
            )
        }
    }
}
