package p.haeg.mediation

import android.webkit.WebView
import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

/**
 * The Facebook rewarded video verifier, what [FacebookRewardedNetwork] (the router's FACEBOOK
 * rewarded entry) builds. The ad shows in Audience Network's own activity; the WebView found there
 * goes to the session. Facebook has no rewarded section in the SDK configuration, so the search
 * uses the details' default depth, as [AdColonyInterstitialHandler]'s does.
 */
internal class AdNetworkInstance(adSession: AdSession) : AdAdapter(
    adSession,
    AdAdapterModel(
        FeaturesParams(
            adSession.eventBus,
            adSession.scope,
            AdSdk.FACEBOOK,
            listOf(AD_ACTIVITY),
            AdFormat.REWARDED,
            adSession.mediatorData.sdk,
            adSession.mediatorData.placementName
        )
    ),
    false
) {
    init {
        loadAd(adSession.loadedAd, adSession.mediatorData, null, null)
    }

    override fun bindAd(ad: Any?, adPayload: AdPayload2) {
        adObject = NetworkAdHolder(adPayload, AdSdk.FACEBOOK)
    }

    override fun onAdDisplayed(view: Any?) {
        super.onAdDisplayed(view)
        val activity = ActivityProvider.getCurrentActivity()
        if (activity == null || activity.javaClass.name != AD_ACTIVITY) return
        adObject.setActivity(activity)
        listener.dispatch(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity)
        val md = RefGenericConfigAdNetworksDetails().getActualMd(adObject.mediationSdk, AdFormat.REWARDED)
        ReflectionHelper.findAsyncDirect(WebView::class.java, activity, md) { webView -> blockDetector.setWebView(webView) }
    }

    companion object {
        const val AD_ACTIVITY = "com.facebook.ads.AudienceNetworkActivity"
    }
}
