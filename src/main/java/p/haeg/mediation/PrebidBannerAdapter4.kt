/*
 * Puts the wrapper's own listener on a Prebid BannerView, so the wrapper handles each ad event
 * before the app's listener does. prepareAd reads the app's BannerViewListener off the banner by
 * reflection, requestAd swaps in the default listener, and that listener forwards each event to
 * the saved app listener after its own work. On load, onDataReady finds the banner's event
 * handler. If that handler holds an embedded banner, a GamBannerAd built from copied params takes
 * over; otherwise the banner is routed through AdNetworkRouter and the resulting controller is
 * told the ad loaded.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import org.prebid.mobile.api.exceptions.AdException
import org.prebid.mobile.api.rendering.BannerView
import org.prebid.mobile.api.rendering.listeners.BannerViewListener
import org.prebid.mobile.rendering.bidding.interfaces.BannerEventHandler

class PrebidBannerAdapter4(
    private val mediationParams: MediationParams,
) : BaseAdWrapper<BannerView>(mediationParams) {
    private var defaultListener: BannerViewListener? = null
    private var clientListener: BannerViewListener? = null

    init {
        // defaultListener is assigned before reinitialize runs.
        createDefaultListener()
        reinitialize()
    }

    override fun prepareAd() {
        try {
            val banner = ownerRef.get()
            if (banner != null) {
                // The field is found by the type name BannerViewListener. Any exception is
                // reported as a missing listener, and clientListener is left unchanged.
                val field = ActivityProvider.findField(banner::class.java, "BannerViewListener")
                clientListener = ActivityProvider.getFieldValue(banner, field) as? BannerViewListener
            }
        } catch (e: Exception) {
            AdEventReporter.logEvent(
                ErrorType.MISSING_AD_LISTENER,
                "BannerViewListener",
                "Missing Prebid BannerViewListener",
            )
            ErrorLogger.logException(e)
        }
    }

    /**
     * After this, the app hears banner events only if prepareAd has already captured its listener
     * into clientListener.
     */
    override fun requestAd() {
        defaultListener?.let {
            ownerRef.get()?.setBannerListener(it)
        }
    }

    override fun createAdObject(): BannerViewListener? = defaultListener

    override fun onDataReady(adObject: Any?) {
        // adLoader is reinitialized even when adObject is null.
        adLoader.reinitialize()
        if (adObject == null) return
        // If the reflection lookup yields nothing or something that is not a BannerEventHandler,
        // processing ends here.
        val eventHandler =
            ReflectionHelper.findSimple(BannerEventHandler::class.java, adObject, 0) as? BannerEventHandler
                ?: return

        val embeddedField =
            ActivityProvider.findDeclaredField(eventHandler::class.java, "embeddedBanner")

        // When the embeddedBanner field is absent, nothing more runs here.
        embeddedField?.let {
            it.isAccessible = true
            val embedded = it.get(eventHandler)
            if (embedded != null) {
                // The GAM path gets a params copy whose adObject is the embedded banner, and this
                // adapter skips its own routing.
                GamBannerAd(mediationParams.copy(adObject = embedded)).onDataReady(embedded)
            } else {
                attachHandler(adObject as BannerView, eventHandler)
            }
        }
    }

    private fun createDefaultListener() {
        defaultListener =
            object : BannerViewListener {
                override fun onAdLoaded(bannerView: BannerView) {
                    // Resources are cleared before onDataReady builds new handlers, and the app is
                    // notified last.
                    clearResources()
                    onDataReady(bannerView)
                    clientListener?.onAdLoaded(bannerView)
                }

                override fun onAdDisplayed(bannerView: BannerView) {
                    // adController is set by attachHandler, so it is null here if that routing
                    // never ran.
                    adController?.setAdData(bannerView)
                    clientListener?.onAdDisplayed(bannerView)
                }

                override fun onAdFailed(
                    bannerView: BannerView,
                    adException: AdException,
                ) {
                    clientListener?.onAdFailed(bannerView, adException)
                }

                override fun onAdClicked(bannerView: BannerView) {
                    clientListener?.onAdClicked(bannerView)
                }

                override fun onAdClosed(bannerView: BannerView) {
                    clientListener?.onAdClosed(bannerView)
                }
            }
    }

    private fun attachHandler(
        bannerView: BannerView,
        eventHandler: BannerEventHandler,
    ) {
        val adUnitId = AdFieldReader.getGamAdUnitId(eventHandler)
        val adapterInfo = createAdapterInfo(bannerView, adUnitId, null)
        // The first and last configured sizes go to AdSize2. With a single size, both are that
        // size; an empty collection makes first() throw NoSuchElementException.
        val sizes = bannerView.bidResponse.adUnitConfiguration.sizes
        adapterInfo.adSize =
            AdSize2(
                AdFormat.BANNER,
                sizes.first(),
                sizes.last(),
            )
        // The resolved handler's adInstance becomes the controller that receives onAdLoaded here
        // and setAdData when the banner is displayed.
        adNetworkHandler =
            AdNetworkRouter.instance.resolveAdNetwork(
                createAdInstance(bannerView, adapterInfo, "PrebidBannerAdapter"),
            )
        adController = adNetworkHandler?.adInstance
        adController?.onAdLoaded(adNetworkHandler?.adObject)
    }

    fun createAdapterInfo(
        view: BannerView,
        auId: String?,
        excludedData: Any?,
    ): AdPayload2 = AdPayload2(AdSdk.PREBID, view, AdFormat.BANNER, auId)
}
