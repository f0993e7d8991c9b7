package p.haeg.mediation

import android.app.Activity
import android.webkit.WebView
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

internal class PrebidInterstitialAdapter(adNetworkParams: AdSession) :
    BaseInterstitialAdapter(
        adNetworkParams,
        AdAdapterModel(
            FeaturesParams(
                eventBus = adNetworkParams.eventBus,
                scope = adNetworkParams.scope,
                sdk = AdSdk.PREBID,
                appClassNames = listOf("com.google.android.gms.ads.AdActivity"),
                format = AdFormat.INTERSTITIAL,
                mediationSdk = adNetworkParams.mediatorData.sdk,
                adNetParams = adNetworkParams.mediatorData.adNetworkParams,
                extras = null
            )
        )
    ), PlayerConfigProvider {

    private val delegate = PlayerConfigDelegate(adNetworkParams)

    init {

        // Runs after the delegate is set, because property initializers run before this block.
        initAdapter(adNetworkParams.loadedAd, adNetworkParams.mediatorData, null)
    }

    override fun getPlayerConfig(
        adDataType: AdDataType,
        playerConfigOwner: PlayerConfigOwner
    ): RefPlayerConfigBase? {
        return delegate.getPlayerConfig(adDataType, playerConfigOwner)
    }

    override fun attachBidding(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // The wrapper exists only when the session has in-app bidding data; otherwise vastHelper
        // becomes null.
        vastHelper = adSession.inAppBidding?.let {
            PrebidAdWrapper(
                it,
                adSession.adView as AdNetworkDataBase,
                adData = mediatorExtraData,
                adEventListener = AdEventListener.INTERSTITIAL_VAST
            )
        }
    }

    override fun reinitialize() {
        super.reinitialize()
        initMediator()
    }

    override fun getAdNetworkConfig(): PrebidConfig {
        return delegate.configProvider
    }

    override fun getVerificationStatus(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }

    override fun onAdDisplayed(view: Any) {
        // Ad data is set before the displayed events are dispatched, so listeners see it.
        setAdData(adSession.mediatorData.mraidData)

        eventDispatcher.dispatch(AdEvent.ON_AD_DISPLAYED, view)
        // Falls back to the current activity when the displayed view is not itself an Activity.
        val activity = when (view) {
            is Activity -> view
            else -> ActivityProvider.activity
        }
        // Throws if attachBidding never produced a wrapper.
        vastHelper!!.attachActivity(activity)
        eventDispatcher.dispatch(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity)
    }

    override fun onAdLoaded(adNetworkView: Any) {
        // The base class receives the resolved session payload, not the raw network view; the raw
        // view is still used for the WebView lookup.
        super.onAdLoaded(AdPayloadResolver.resolve(adSession))
        getAdNetworkConfig().webViewConfig?.let {
            ReflectionHelper.invoke(
                ReflectionId.PREBID_GAM_INTERSTITIAL_VAST_WEBVIEW,
                WebView::class.java,
                adNetworkView,
                it.vastMD,
                sessionController::onWebViewFound
            )
        }
    }

    private fun initMediator() {
        // Reinitialize refreshes the delegate so that later config reads see the updated config.
        delegate.refresh()
    }
}
