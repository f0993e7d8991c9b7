/*
 * Tracks an ad shown in a WebView and reports its parameters and samples. addAdConfigListener
 * stores the callback, listener and enricher, and subscribes to user-consumed events.
 * processResponse then fills the shared config from the response provider and sends the ad-params
 * request and possibly a sample, but skips both for GAM units listed in the registry. Sends pass
 * through the optional enricher, then go to requestQueue when isTrackingReady holds, and to
 * RequestManager2 otherwise. attachWebView installs a client that follows each real page with a
 * blank one and schedules a banner sample when the blank page finishes.
 */
package p.haeg.mediation;

import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.AppHarbr;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.appharbr.sdk.engine.features.samplead.SampleAdDataHandler;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class AdWebAdapter<T> extends AdImpressionTracker {

    /**
     * The AdConfig goes into the inherited config and the provider goes into the adConfig field.
     * sampleEnabled is set to true for every instance, whatever isSampleEnabled is.
     */
    public AdWebAdapter(AdConfig adConfig, AdResponseProvider adResponseProvider, @Nullable DataEnricher dataEnricher, AdFormat adFormat, @Nullable Object initialBannerSize, EventBus eventBus, boolean isSampleEnabled, boolean sendImpressionWithAllSamples) {
        super(adFormat, initialBannerSize, eventBus, isSampleEnabled, sendImpressionWithAllSamples, true);
        this.config = adConfig;
        this.adConfig = adResponseProvider;
        this.dataEnricher = dataEnricher;
        this.sampleEnabled.set(true);
    }

    /**
     * Source of the creative id, SDK names and ad unit. It is null after releaseResources, which
     * makes reportParams return early and isGamAdLoaded return false.
     */
    public AdResponseProvider adConfig;

    @Override
    public void loadContentWithFlag(@Nullable WeakReference<WebView> c, @Nullable String async, boolean canRefresh) {
    }

    @Override
    public void start() {
    }

    @Override
    public void addAdConfigListener(@NonNull String appId, @NonNull AdCallback adConfig, @Nullable VastType adEventListener, DataEnricher dataEnricher) {
        setAdContainer(adConfig);
        // The callback's ad unit id is copied into config here, so isGamAdLoaded can match it
        // before any response arrives.
        config.setAdUnitId(adConfig.getAdUnitId());
        this.adEventListener = adEventListener;
        this.dataEnricher = dataEnricher;
        // Each call builds and registers a new params object that routes ON_USER_CONSUMED to
        // onUserConsumed.
        eventBusParams = new EventBusParams<>(AdEvent.ON_USER_CONSUMED, this::onUserConsumed);

        AppHarbrManager.INSTANCE.getEventBus().register(eventBusParams);
    }

    public final void reportParams(@NonNull T adResponse) {
        if (adConfig == null) {
            return;
        }
        // The report's fields, as AdImpressionTracker fills them for an impression: the ad's data
        // (creative id), session, app, ad type, network and mediation SDKs, ad unit.
        config.setCreativeId(adConfig.extractData(adResponse));
        config.setSessionId(SessionInfo.instance.getSessionId().toString());
        config.setDomain(SessionInfo.instance.getPackageName());
        config.setEventListener(adConfig.getAdResponse());
        config.setAdSdk(adConfig.getAdNetworkSdk());
        config.setMediationSdk(adConfig.getMediationSdk());
        config.setAdUnitId(adConfig.getAdUnitId());
        config.setSessionData(null);
    }

    @Override
    public void attachWebView(@Nullable WeakReference<WebView> c) {
        // Nothing happens once the view has been collected. Otherwise the client setup is posted
        // to the view's own thread, as WebView calls require.
        if (c != null && c.get() != null) {
            AppUtils.executeSafely(() -> postWebView(c));
        }
    }

    private void attachWebView2(WeakReference<WebView> c) {
        setupWebViewClient(c);
    }

    private void postWebView(WeakReference<WebView> c) {
        c.get().post(() -> attachWebView2(c));
    }

    @Override
    public void resetState() {
        config.reset();
    }

    /**
     * The tracker is marked started and initialization begins before reporting. For a GAM unit,
     * the params request and sample are skipped, but the JSON is still stored while sampling is
     * enabled. A JSONException is reported, not thrown.
     */
    public void processResponse(@NonNull T adViewWeakReference, @Nullable JSONObject json) {
        try {
            started.set(true);
            AppHarbrManager.INSTANCE.startInitialization();
            reportParams(adViewWeakReference);
            if (!isGamAdLoaded()) {
                prepareAdRequest(adViewWeakReference);
                sendSampleIfNeeded(adViewWeakReference, json);
            }
            if (sampleEnabled.get()) {
                config.setContent(json);
            }
        } catch (JSONException e) {
            ErrorLogger.report(e);
        }
    }

    public final void sendSampleIfNeeded(@NonNull T adResponse, @Nullable JSONObject adParams) throws JSONException {
        // A sample goes out only when params and config exist, the app is in the foreground and
        // the sample handler agrees. It is sent with isSample false and sendToServer true.
        if (adParams == null || config == null) return;
        if (AppUtils.isAppInForeground(AppHarbr.getContext(), SessionInfo.instance.getPackageName()) && SampleAdDataHandler.getInstance().shouldSendSample(config)) {
            sendAd(adResponse, adParams, null, false, true);
        }
    }

    public void sendAd(@NonNull T t, @NonNull JSONObject adChecksum, @Nullable AdExtras mediatorExtras, boolean isSample, boolean sendToServer) throws JSONException {
        if (isGamAdLoaded()) {
            return;
        }
        config.setContent(adChecksum);

        // Extras and enrichment go to this new object, not to the shared config.
        AdConfig adConfig = new AdConfig(config);

        if (mediatorExtras != null) {
            adConfig.addExtras(mediatorExtras);
        }

        if (dataEnricher != null) {
            enrichAndSend(isSample, sendToServer, adConfig);
        } else {
            dispatchAd(isSample, sendToServer, adConfig);
        }
    }

    public final void enrichAndSend(boolean isSample, boolean sendToServer, AdConfig adConfig) {
        // dispatchAd is reached only inside the callback, so sending waits until enrichment
        // delivers its result.
        dataEnricher.enrichData(adConfig, enriched -> mergeAndSend(adConfig, isSample, sendToServer, enriched));
    }

    // Copies the enriched data into the local copy, then sends the enriched config
    private void mergeAndSend(AdConfig adConfig, boolean isSample, boolean sendToServer, AdConfig enrichedConfig) {
        // Every exception here is reported, including a JSONException from dispatchAd.
        try {
            adConfig.setContent(enrichedConfig.getContent());
            dispatchAd(isSample, sendToServer, enrichedConfig);
        } catch (Exception e) {
            ErrorLogger.report(e);
        }
    }

    public static void $r8$lambda$kAtxkEna9vMMOX1P0nhwcxXPNp8(AdWebAdapter adapter, AdConfig adConfig, boolean isSample, boolean sendToServer, AdConfig enrichedConfig) {
        adapter.mergeAndSend(adConfig, isSample, sendToServer, enrichedConfig);
    }

    private void dispatchAd(boolean isSample, boolean sendToServer, AdConfig adConfig) throws JSONException {
        // sendToServer is passed on as the flag that decides, in saveSampleCallback, whether the
        // sample is saved.
        ReportRequest request = new ReportRequest(isSample, sendToServer, false, adConfig, AdResponse.class, (result, message, response) -> saveSampleCallback(sendToServer, adConfig, result, message, response));

        if (isTrackingReady()) requestQueue.add(request);
        else RequestManager2.getInstance().request(request);
    }

    public final void prepareAdRequest(@NonNull T adResponse) throws JSONException {
        if (eventBus != null) {
            // ON_PARAMS_READY carries config before the request is built. Only the immediate path
            // attaches config to adCallback, and replies go to notifyEvent.
            eventBus.dispatch(AdEvent.ON_PARAMS_READY, config);
        }

        AdParamsRequest request = new AdParamsRequest(config, AdResponse.class, AdWebAdapter::notifyEvent);

        if (isTrackingReady()) requestQueue.add(request);
        else {
            adCallback.attachConfig(config);
            RequestManager2.getInstance().request(request);
        }
    }

    @Override
    public boolean isGamAdLoaded() {
        // Any null along the chain gives false. Otherwise the result is true only for a GAM
        // provider, with an SDK configuration present and the config's ad unit id among the
        // registry's GAM ids.
        return adConfig != null && adConfig.getAdNetworkSdk() == AdSdk.GAM && AppHarbrManager.INSTANCE.getSdkConfiguration() != null && config != null && AdSdkRegistry.getInstance().getGamIds().contains(config.getAdUnitId());
    }

    public final void setupWebViewClient(@NonNull WeakReference<WebView> c) {
        WebView webView = c.get();
        if (c.get() == null) return;
        // The banner refresh is scheduled before the client is replaced.
        scheduleBannerRefresh();
        // The current client is handed to the new one. After a real page, delegate gets
        // onPageFinished and the view loads a blank document. When that blank page finishes, a
        // banner sample is scheduled, so the cycle ends instead of looping.
        webView.setWebViewClient(new TrackingWebViewClient(webView.getWebViewClient()) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                if (!"about:blank".equals(url)) {
                    if (delegate != null) {
                        delegate.onPageFinished(view, url);
                    }

                    loadBlankDocument(c, null);

                } else {
                    scheduleBannerSample();
                }
            }
        });

        // A blank document is loaded right away, so a sample is scheduled even before any real
        // page loads.
        loadBlankDocument(c, null);

    }

    public void reset() {
        // Schedules a banner sample directly, without reloading the view.
        scheduleBannerSample();
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        // Cleared only after the parent has released its resources.
        adConfig = null;
    }

    public static void saveSampleCallback(boolean hasSdkBeenReplaced, AdConfig config, CallbackResult result, String message, AdResponse response) {
        // The flag holds sendToServer from dispatchAd. result, message and response are ignored.
        if (hasSdkBeenReplaced) {
            SampleAdDataHandler.getInstance().saveOrUpdateSample(config);
        }
    }

    /**
     * Receives ad-params replies and does nothing with them.
     */
    public static void notifyEvent(CallbackResult result, String message, AdResponse response) {
    }
}
