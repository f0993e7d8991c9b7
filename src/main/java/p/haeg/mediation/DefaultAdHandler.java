package p.haeg.mediation;

import android.app.Activity;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.applovin.adview.AppLovinFullscreenActivity;

/**
 * The AppLovin interstitial verifier for an ad that is neither VAST nor AppLovin JSON (chosen by
 * {@link InterstitialAdFactory2}): the ad is held with its reader; on display the WebView found in
 * AppLovin's full-screen activity goes to the session, at the interstitial config's "wv" depth.
 */
public class DefaultAdHandler extends AdAdapter {

    public DefaultAdHandler(@NonNull AdSession adSession) {
        super(adSession, new AdAdapterModel(new FeaturesParams(adSession.getEventBus(), adSession.getScope(), AdSdk.APPLOVIN, InterstitialAdHandler.getPlayerViewPackages(), AdFormat.INTERSTITIAL, adSession.getMediatorData().getSdk(), adSession.getMediatorData().getPlacementName(), null)), false);
        loadAd(adSession.getLoadedAd(), adSession.getMediatorData(), null, null);
    }

    @Override
    public void bindAd(Object ad, AdPayload2 mediatorData) {
        AdDataHolder<?> reader = getAdSession().getAdView();
        if (reader instanceof AdWrapperProvider) {
            adObject = new AppLovinRewardedAdapter(ad, mediatorData, null, (AdWrapperProvider) reader);
        } else {
            adObject = new NetworkAdHolder(mediatorData, AdSdk.APPLOVIN);
        }
    }

    @Override
    public void onAdDisplayed(Object shown) {
        super.onAdDisplayed(shown);
        Activity activity = ActivityProvider.getCurrentActivity();
        if (!(activity instanceof AppLovinFullscreenActivity)) return;
        adObject.setActivity(activity);
        getListener().dispatch(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity);
        Object config = AdSdkRegistry.getInstance().getConfig(AdSdk.APPLOVIN, AdFormat.INTERSTITIAL);
        Integer md = config instanceof InterstitialConfig ? ((InterstitialConfig) config).getWebViewConfig().getActualMd(adObject.getMediationSdk(), AdFormat.INTERSTITIAL) : null;
        ReflectionHelper.INSTANCE.findAsyncDirect(WebView.class, activity, md, blockDetector::setWebView);
    }
}
