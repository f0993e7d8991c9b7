/*
 * Drives a Prebid interstitial. The interstitial config is read from AdSdkRegistry before the ad
 * loads and again on each prepare. After load, the MRAID WebView is found asynchronously and
 * handed to blockDetector. After display, the AdInterstitialDialog is found and reported as
 * ON_AD_DIALOG_DISPLAYED through eventDispatcher. releaseResources also removes the dialog close
 * listener held by DialogCloseWatcher.
 */
package p.haeg.mediation

import android.webkit.WebView
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import org.prebid.mobile.rendering.interstitial.AdInterstitialDialog

class PrebidInterstitialAdNetwork(adNetworkParams: AdNetworkParams) : AdAdapter(
    adNetworkParams, AdAdapterModel(
        FeaturesParams(
            adNetworkParams.eventBus,
            adNetworkParams.coroutineScope,
            AdSdk.PREBID,
            listOf(),
            AdFormat.INTERSTITIAL,
            adNetworkParams.mediationConfig.mediationSdk,
            adNetworkParams.mediationConfig.adUnitId,
            null
        )
    ),
    false
) {

    /**
     * The watcher is created with the adapter and lives until releaseResources removes its close
     * listener.
     */
    private val dialogHelper: DialogCloseWatcher = DialogCloseWatcher(adNetworkParams)
    private var interstitialConfig: InterstitialAdData? = null

    init {
        // The config is loaded before loadAd, so it is already available to anything loadAd
        // triggers.
        loadInterstitialConfig()
        loadAd(adNetworkParams.loadedAd, adNetworkParams.mediationConfig, null, DataEnricherWrapper())
    }

    override fun bindAd(adView: Any?, mediatorExtraData: AdPayload?) {
        // The network's data extractor is expected to be an AdNetworkDataBase, and the loaded view
        // is wrapped for in-app bidding.
        adObject = PrebidAdWrapper(
            PrebidInAppBidding(adView),
            getNetworkParams().getDataExtractor() as AdNetworkDataBase,
            mediatorExtraData
        )
    }

    override fun onAdDisplayed(view: Any?) {
        super.onAdDisplayed(view)
        // Checking the class first keeps AdInterstitialDialog::class.java from being touched when
        // the Prebid rendering module is absent.
        if (AppUtils.classExists("org.prebid.mobile.rendering.interstitial.AdInterstitialDialog")) {
            // No dialog search starts when the config or its dialog section is null.
            interstitialConfig?.dialogConfig?.let {
                ReflectionHelper.findAsync(
                    AdViewType.PREBID_INTERSTITIAL_MRAID_DIALOG,
                    AdInterstitialDialog::class.java,
                    view,
                    it.md
                ) { dialog ->
                    onDialogDisplayed(dialog)
                }
            }
        }
    }

    override fun onPrepared() {
        super.onPrepared()
        loadInterstitialConfig()
    }

    private fun onDialogDisplayed(dialog: AdInterstitialDialog?) {
        // A dialog search that yields null dispatches no event.
        dialog?.let { dialogContext ->
            eventDispatcher.dispatch(AdEvent.ON_AD_DIALOG_DISPLAYED, dialogContext)
        }
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // The WebView search needs the config's web section and is skipped without it.
        interstitialConfig?.webConfig?.let {
            ReflectionHelper.findAsync(
                AdViewType.PREBID_INTERSTITIAL_MRAID_WEBVIEW, WebView::class.java,
                adNetworkView,
                it.md,
                blockDetector::setWebView
            )
        }
    }

    private fun releaseDialogHelper() {
        dialogHelper.removeCloseListener()
    }

    private fun loadInterstitialConfig() {
        // The nullable cast leaves interstitialConfig null when the registry has no Prebid
        // interstitial entry.
        this.interstitialConfig = AdSdkRegistry.adRegistry.getAdapter(
            AdSdk.PREBID, AdFormat.INTERSTITIAL
        ) as InterstitialAdData?
    }

    override fun releaseResources() {
        // The base class releases its resources first, and only then is the dialog close listener
        // removed.
        super.releaseResources()
        releaseDialogHelper()
    }

}
