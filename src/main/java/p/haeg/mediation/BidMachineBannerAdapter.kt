/*
 * Wraps a loaded BidMachine banner for ad-quality tracking. The constructor first resolves the
 * registered BidMachine banner entry into adObject and then attaches the loaded ad. bindAdView
 * builds the ad handle from that entry. onAdLoaded uses the entry's generic details to find the
 * banner's WebView by reflection and attach it. refreshAdObject resolves the entry again after the
 * parent refresh.
 */
package p.haeg.mediation

import android.webkit.WebView
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

class BidMachineBannerAdapter(adNetworkParams: AdSession) :
    AdAdapter(adNetworkParams, buildAdRequest(adNetworkParams), false) {

    var adObject: AdConfig2? = null

    init {
        // Resolved before attachAdapter, so adObject is already set for any later binding.
        resolveBidMachineAd()
        attachAdapter(
            adNetworkParams.getLoadedAd(),
            adNetworkParams.getMediatorData(),
            null,
            null,
        )
    }

    /**
     * Leaves adHandle unchanged when the view or the extra data is null. Sets it to null when
     * adObject is null.
     */
    override fun bindAdView(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        adView ?: return
        mediatorExtraData ?: return
        adHandle = adObject?.let {
            BidMachineAd2(
                adView,
                AdFormat.BANNER,
                mediatorExtraData,
                BidMachineAdapter(AdFormat.BANNER, it)
            )
        }
    }

    override fun refreshAdObject() {
        super.refreshAdObject()
        resolveBidMachineAd()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        ReflectionHelper.invokeMethodWithCallback(
            ReflectionId.BID_MACHINE_BANNER_WV,
            WebView::class.java,
            adNetworkView,
            adObject?.getGenericDetails()?.md
        ) {
            adViewWrapper.attach(it)
        }
    }

    fun resolveBidMachineAd() {
       // The safe cast gives null when the registry has no entry or holds one of another type.
       adObject = AdSdkRegistry.getInstance().getAdapter(AdSdk.BID_MACHINE, AdFormat.BANNER) as? AdConfig2
    }

    companion object {
        /**
         * Builds the parent's request model for the banner format with an empty ad unit list.
         */
        fun buildAdRequest(adNetworkParams: AdSession) = AdAdapterModel(
            params = FeaturesParams(
                eventBus = adNetworkParams.getEventBus(),
                scope = adNetworkParams.getScope(),
                adNetworkId = AdSdk.BID_MACHINE,
                adUnitId = emptyList(),
                adFormat = AdFormat.BANNER,
                mediationName = adNetworkParams.getMediatorData().getSdk(),
                mediationVersion = adNetworkParams.getMediatorData().getPlacementName(),
                null
            )
        )
    }
}
