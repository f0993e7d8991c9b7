/*
 * Wraps a Chartboost banner ad session so that the ad's web view can be inspected once it is
 * shown. The constructor builds a Chartboost banner request with no player view packages, fetches
 * the Chartboost banner config from the registry, and starts loading. Later, bindAd pairs the ad
 * with that config, and each display starts a web view extraction request. The adapter field must
 * be set before bindAd and notifyWebViewDisplay read it, so it is filled before loading starts and
 * again on every onPrepared.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

public class ChartboostBannerWrapper extends AdAdapter {

    /**
     * Weak reference to the session's loaded ad, so the wrapper does not keep the ad alive. It
     * serves as the display target when onAdDisplayed gets a null result, and releaseResources
     * clears it.
     */
    public final WeakReference<Object> contextRef;
    public ChartboostConfig adapter;


    public ChartboostBannerWrapper(@NonNull AdSession adSession) {
        // The request is built by a static method because it has to exist before the super
        // constructor runs, when no instance fields are available yet.
        super(adSession, createChartboostRequest(adSession), false, false);
        contextRef = new WeakReference<>(adSession.getLoadedAd());
        // This runs before loadAd so that adapter is non-null by the time load-driven callbacks
        // such as bindAd use it.
        initAdapter();
        loadAd(adSession.getLoadedAd(), adSession.getMediatorData(), null, new AdEventSink());
    }

    public static AdAdapterModel createChartboostRequest(AdSession session) {
        List<String> playerViewPackages = Collections.emptyList();
        return new AdAdapterModel(
                new FeaturesParams(
                        session.getEventBus(),
                        session.getScope(),
                        AdSdk.CHARTBOOST,
                        playerViewPackages,
                        AdFormat.BANNER,
                        session.getMediatorData().getMediationSdk(),
                        session.getMediatorData().getAdUnitId(),
                        null
                )
        );
    }

    @Override
    public void onPrepared() {
        initAdapter();
    }

    @Override
    public void bindAd(Object adObject, @NonNull AdPayload2 data) {
        this.adObject = new ChartboostBannerAdapter(adObject, data, adapter);
    }

    @Override
    public void onAdDisplayed(Object result) {
        super.onAdDisplayed(result);
        // A null result falls back to the loaded ad. If that has been collected or cleared, null
        // is passed on.
        notifyWebViewDisplay(result != null ? result : contextRef.get());
    }

    @Override
    public void onAdLoaded(Object adObject) {
        super.onAdLoaded(adObject);
    }

    public final void initAdapter() {
        // The cast assumes the registry's Chartboost banner provider is a ChartboostConfig; a
        // different type throws ClassCastException here.
        adapter = (ChartboostConfig) AdSdkRegistry.getInstance().getProvider(AdSdk.CHARTBOOST, AdFormat.BANNER);
    }


    /**
     * adObject must already be bound by bindAd, because its mediation SDK selects the metadata.
     * The request names this class and "onAdDisplayed" as its origin.
     */
    public final void notifyWebViewDisplay(Object data) {
        AdExtractionRequest extractionRequest = new AdExtractionRequest(
                getAdSession().getScope(),
                ReflectionId.CHARTBOOST_BANNER_WEBVIEW,
                data,
                adapter.getMetadata().getActualMd(adObject.getMediationSdk(), AdFormat.BANNER),
                blockDetector,
                ChartboostBannerWrapper.class,
                "onAdDisplayed",
                null);
        getDataStore().start(extractionRequest);
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        // contextRef is final and assigned in the constructor, so it is null only if
        // releaseResources runs during super construction.
        if (contextRef != null) {
            contextRef.clear();
        }
    }
}
