/*
 * Handles Yandex rewarded ads on top of the interstitial base. Its feature parameters come from
 * the companion factory: the Yandex ad activity class, the rewarded format, the mediation data and
 * a VAST player adapter. Construction fetches the registered rewarded config and then loads the
 * ad. On display it reports consumption, then dispatches the displayed, activity and player-data
 * events in that order. Verification never waits.
 */
package p.haeg.mediation

import android.app.Activity
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.util.Collections
import kotlinx.coroutines.Dispatchers

class YandexRewardedAdapter4(adNetworkParams: AdNetworkParams) :
    BaseInterstitialAdapter(adNetworkParams, factory.createAdapterParams(adNetworkParams)) {

    var yandexAdObject: YandexRewardedConfig? = null

    /**
     * The config is fetched before loadAd, so it is already set if loading binds the ad.
     */
    init {
        loadYandexAd()
        loadAd(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null)
    }

    override fun bindAd(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // Binding is skipped when either the view or the mediator data is missing, and the
        // previous adObject stays in place.
        if (adView == null) return
        mediatorExtraData ?: return
        adObject =
            ExtractedAdWrapper(
                adView,
                AdFormat.REWARDED,
                mediatorExtraData,
                YandexRewardedDataExtractor(yandexAdObject)
                )
    }

    override fun onAdDisplayed(view: Any?) {
        reportUserConsumed(
            adSession.mediatorData.adRefObject
        )

        eventDispatcher.dispatch(AdEvent.ON_AD_DISPLAYED, view)
        // If the displayed view is an Activity it is used directly; otherwise the activity comes
        // from ActivityProvider.
        val activity = if (view is Activity) view else {
            ActivityProvider.getActivity()
        }
        adObject.setActivity(activity)
        eventDispatcher.dispatch(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity)
        eventDispatcher.dispatch(AdEvent.ON_AD_PLAYER_DATA_READY, activity)
    }

    override fun onPrepared() {
        super.onPrepared()
        // Re-reads the registry after the base preparation. A missing loader, or one that is not a
        // YandexRewardedConfig, leaves the field null.
        loadYandexAd()
    }

    override fun getVerificationStatus(): VerificationStatus? {
        return VerificationStatus.DO_NOT_WAIT
    }

    fun loadYandexAd() {
        yandexAdObject = AdSdkRegistry.getInstance().getAdLoader(AdSdk.YANDEX, AdFormat.REWARDED) as? YandexRewardedConfig
    }

    companion object {
        val factory = YandexAdapterFactory()
    }

    class YandexAdapterFactory {
        /**
         * Builds the feature parameters passed to the base constructor. The Yandex AdActivity
         * class name is the only entry in the activity list.
         */
        internal fun createAdapterParams(adNetworkParams: AdNetworkParams): AdAdapterModel {
            return AdAdapterModel(
                FeaturesParams(
                    adNetworkParams.eventBus,
                    adNetworkParams.scope,
                    AdSdk.YANDEX,
                    Collections.singletonList("com.yandex.mobile.ads.common.AdActivity"),
                    AdFormat.REWARDED,
                    adNetworkParams.mediatorExtraData.mediationSdk,
                    adNetworkParams.mediatorExtraData.placementName,
                    createPlayerParams(adNetworkParams)
                )
            )
        }

        /**
         * The player adapter works on VAST data with the Default and Main dispatchers, together
         * with the Yandex rewarded audio-track and data reflection ids.
         */
        fun createPlayerParams(adNetworkParams: AdNetworkParams): PlayerViewAdapter {
            return PlayerViewAdapter(
                PlayerParams(
                    AdSdk.YANDEX,
                    AdFormat.REWARDED,
                    AdDataType.VAST,
                    adNetworkParams.scope,
                    ReflectionId.YANDEX_REWARDED_AUDIO_TRACK,
                    Dispatchers.Default,
                    Dispatchers.Main,
                    ReflectionId.YANDEX_REWARDED_DATA.name,
                    PlayerConfigOwner.AD
                )
            )
        }
    }
}
