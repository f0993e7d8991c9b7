/*
 * Tracks one ad's WebView from load to reporting. It fills a shared AdConfig with session,
 * network, URL, tag and HTML data, then builds report requests from that config. Tag, HTML and URL
 * are read from the page with JavaScript on the main thread; callers that arrive while a fetch is
 * pending are parked and then released together on background threads when the answer comes back.
 * Report requests are either sent at once or held in requestQueue, based on configEnabled,
 * consumed and ready, and are flushed later by setJsCallback, onUserConsumed or releaseResources.
 * addAdConfigListener creates config and sets adCallback, which most paths need first, and
 * releaseResources clears them again; for banners, viewability tracking can hide the ad view and
 * stopping loads a blank page and shows it again.
 */
package p.haeg.mediation;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.AppHarbr;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.appharbr.sdk.engine.features.samplead.SampleAdDataHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

public class AdImpressionTracker implements AdWebViewController {

    public final long delayMs = 150L;
    public final AdFormat adFormat;
    public LifecycleListener listener;
    public AdCallback adCallback;
    public AdConfig config;
    /**
     * Set by the first loadContentWithFlag call so that trackViewable runs once per load;
     * releaseResources clears it again.
     */
    public final AtomicBoolean started = new AtomicBoolean(false);
    public final AtomicBoolean viewabilityTracked = new AtomicBoolean(false);
    /**
     * Set by trackViewability; while it is true, attachWebView leaves tracking running.
     */
    public final AtomicBoolean viewabilitySent = new AtomicBoolean(false);
    /**
     * Makes stopTracking act once: a second call only runs its callback. stop() clears it.
     */
    public final AtomicBoolean stopped = new AtomicBoolean(false);
    /**
     * True while a getHtml() JavaScript call is pending; it is read and written only under the
     * htmlCallbacks lock.
     */
    public final AtomicBoolean htmlFetching = new AtomicBoolean(false);
    /**
     * True while a getTag() JavaScript call is pending; it is read and written only under the
     * tagCallbacks lock.
     */
    public final AtomicBoolean tagFetching = new AtomicBoolean(false);
    public VastType adEventListener;
    /**
     * Callbacks from callers that arrived while a tag fetch was pending; handleTagResponse runs
     * and clears them.
     */
    public SyncList<CallableTask> tagCallbacks = new SyncList<>();
    public SyncList<CallableTask> htmlCallbacks = new SyncList<>();
    public Object adView;
    public DataEnricher dataEnricher;
    public EventBus eventBus;
    /**
     * Chooses the order in loadContentWithFlag: when true, the sample is sent only after the HTML
     * and tag fetches have been started.
     */
    public final boolean deferImpressions;
    public final AtomicBoolean sampleEnabled;
    /**
     * Becomes true in setJsCallback. Until then, sendSample queues any request that is not tracked
     * as viewable.
     */
    public AtomicBoolean ready;
    /**
     * Requests held back by sendSample or recordImpression until flushPendingEvents sends them. It
     * is locked on its own monitor.
     */
    public SyncList<BaseRequest> requestQueue = new SyncList<>();
    /**
     * Set by the ON_USER_CONSUMED event. No shown code sets it back, so once it is true,
     * isTrackingReady stays false.
     */
    public AtomicBoolean consumed = new AtomicBoolean(false);
    public EventBusParams<Object> eventBusParams;
    public final Boolean refreshEnabled;
    /**
     * Built by refreshConfig from a boolean app-config value; isTrackingReady reads it and holds
     * requests while it is true.
     */
    public AtomicBoolean configEnabled;


    /**
     * config stays null until addAdConfigListener runs, so most methods do nothing or just run
     * their callbacks before then.
     */
    public AdImpressionTracker(@NonNull AdFormat adFormat,
                               @Nullable Object adView,
                               @NonNull EventBus eventBus,
                               boolean deferImpressions,
                               boolean sampleEnabled,
                               boolean refreshEnabled) {
        this.adFormat = adFormat;
        this.adView = adView;
        this.eventBus = eventBus;
        this.deferImpressions = deferImpressions;
        this.sampleEnabled = new AtomicBoolean(sampleEnabled);
        this.ready = new AtomicBoolean(false);
        this.refreshEnabled = refreshEnabled;
        // Must run here because isTrackingReady dereferences configEnabled.
        refreshConfig();
    }


    @Override
    public void start() {
        config = new AdConfig(config);
    }


    @Override
    public void loadContentWithFlag(@Nullable WeakReference<WebView> webViewRef, @Nullable String url, boolean isFinished) {
        // Overwrites the URL only when one is given, so an earlier URL is kept. This line needs
        // config set, which means addAdConfigListener has already run.
        if (!TextUtils.isEmpty(url)) {
            config.setUrl(url);
        }

        // Only the first call per load sets up session and network data and schedules the params
        // check.
        if (!started.get()) {
            started.set(true);
            trackViewable(webViewRef);
        }

        // Tag, HTML and sample work waits for the call that reports the page as finished.
        if (!isFinished) return;

        // In deferred mode the empty HTML task only fills config.html. The sample goes out from
        // the tag task, once the tag is known. Otherwise the sample is sent first, and the fetches
        // run only when sampleEnabled is set.
        if (deferImpressions) {
            requestHtmlThenRun(webViewRef, new CallableTask(() -> {
            }));

            requestTagThenRun(webViewRef, new CallableTask(() -> {
                sendSampleNow(webViewRef);
            }));

        } else {
            sendSampleIfNeeded(webViewRef);
            if (sampleEnabled.get()) {
                requestHtmlThenRun(webViewRef, new CallableTask(() -> {
                }));
                requestTagThenRun(webViewRef, new CallableTask(() -> {
                }));
            }
        }
    }


    /**
     * Returns without doing anything if the WebView was collected or config is missing. Otherwise
     * onParamsReady runs off the calling thread.
     */
    public final void scheduleImpressionCheck(@Nullable WeakReference<WebView> webViewRef) {
        if (webViewRef == null || webViewRef.get() == null || config == null)
            return;

        ThreadManager.getInstance().executeInBackground(new CallableTask(() -> {
            onParamsReady(webViewRef);
        }));
    }

    private void sendSampleNow(WeakReference<WebView> webViewRef) {
        sendSampleIfNeeded(webViewRef);
    }

    /**
     * Dispatches ON_PARAMS_READY with the shared config and then records the impression. A
     * JSONException is logged and nothing more happens.
     */
    private void onParamsReady(WeakReference<WebView> webViewRef) {
        if (webViewRef == null || webViewRef.get() == null || adCallback == null) return;
        try {
            eventBus.dispatch(AdEvent.ON_PARAMS_READY, config);
            recordImpression(config);
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * sendImpression fills config before the params check can read it. The check is skipped when
     * the creative is a listed GAM creative.
     */
    public final void trackViewable(@Nullable WeakReference<WebView> webViewRef) {
        AppHarbrManager.INSTANCE.startInitialization();
        sendImpression(webViewRef);
        if (!isGamAdLoaded()) {
            scheduleImpressionCheck(webViewRef);
        }
    }

    /**
     * The WebView id is System.identityHashCode, so the same WebView instance always gets the same
     * id. The adCallback getters need adCallback to have been set by addAdConfigListener.
     */
    public final void sendImpression(@Nullable WeakReference<WebView> webViewRef) {
        if (config == null) return;

        if (webViewRef != null && webViewRef.get() != null) {
            config.setWebViewId(String.valueOf(System.identityHashCode(webViewRef.get())));
        }

        config.setSessionId(SessionInfo.instance.getSessionId().toString());
        config.setDomain(SessionInfo.instance.getPackageName());
        config.setEventListener(adEventListener);
        config.setAdFormat(adFormat);
        config.setAdFormatType(adFormat);
        config.setAdSdk(adCallback.getAdNetworkSdk());
        config.setCreativeId(adCallback.getCreativeId());
        config.setAdUnitId(adCallback.getAdUnitId());
    }

    /**
     * If attachConfig returns true, nothing is sent. A sample goes out only when the ad is active,
     * the app is in the foreground, and SampleAdDataHandler agrees.
     */
    public final void sendSampleIfNeeded(@Nullable WeakReference<WebView> webViewRef) {
        if (webViewRef == null || webViewRef.get() == null) return;
        if (config == null) return;
        if (adCallback == null || adCallback.attachConfig(config)) return;
        if (adCallback.isActive()
                && AppUtils.isAppInForeground(AppHarbr.getContext(), SessionInfo.instance.getPackageName())
                && SampleAdDataHandler.getInstance().shouldSendSample(config)) {
            // isSampleAd is true here, so sendImpressionList sends config itself and the empty
            // extras list plays no part. shouldTrackAsViewable is false, so tracking is not
            // stopped afterwards.
            trackViewabilityAdvanced(webViewRef, new ArrayList<>(), false, true, null);
        }
    }

    /**
     * The tag is resolved first, so the requests built in sendImpressionList carry it.
     */
    private void requestSamples(WeakReference<WebView> webViewRef,
                                List<AdExtras> extras,
                                boolean trackViewable,
                                boolean usePopupConfig,
                                CallableTask callback) {

        requestTagThenRun(webViewRef, new CallableTask(() -> {
            sendSamples(webViewRef, extras, trackViewable, usePopupConfig, callback);
        }));
    }

    private void sendSamples(WeakReference<WebView> webViewRef,
                             List<AdExtras> extras,
                             boolean trackViewable,
                             boolean usePopupConfig,
                             CallableTask callback) {
        dispatchImpressionEvents(webViewRef, extras, trackViewable, usePopupConfig, config, callback);
    }

    /**
     * For sample ads, the config goes straight to enrichment or sending, and the callback is
     * passed through unchanged. For viewable reports, HTML is fetched first, and the callback is
     * wrapped so that tracking stops afterwards when trackViewable is set.
     */
    public final void dispatchImpressionEvents(
            @Nullable WeakReference<WebView> webViewRef,
            @NonNull List<AdExtras> extras,
            boolean trackViewable,
            boolean usePopupConfig,
            AdConfig overrideConfig,
            @Nullable CallableTask callback
    ) {
        if (usePopupConfig) {
            if (dataEnricher != null) {
                dataEnricher.enrichData(overrideConfig, enhanced ->
                        sendImpressionFor(webViewRef, extras, trackViewable, usePopupConfig, callback, enhanced)
                );
            } else {
                sendImpressionList(webViewRef, extras, trackViewable, usePopupConfig, overrideConfig, callback);
            }
        } else {
            requestHtmlThenRun(webViewRef, new CallableTask(() -> {
                applyImpressionData(overrideConfig, webViewRef, extras, trackViewable, usePopupConfig, callback);
            }));
        }
    }

    private void sendImpressionFor(WeakReference<WebView> webViewRef,
                                   List<AdExtras> extras,
                                   boolean trackViewable,
                                   boolean usePopupConfig,
                                   CallableTask callback,
                                   AdConfig merged) {
        sendImpressionList(webViewRef, extras, trackViewable, usePopupConfig, merged, callback);
    }

    private void applyImpressionData(AdConfig overrideConfig,
                                     WeakReference<WebView> webViewRef,
                                     List<AdExtras> extras,
                                     boolean trackViewable,
                                     boolean usePopupConfig,
                                     CallableTask callback) {
        if (config != null) {
            // Carries the HTML just fetched into config over to overrideConfig. The two are the
            // same object when called from sendSamples.
            overrideConfig.setHtml(config.getHtml());
        }

        if (dataEnricher != null) {
            dataEnricher.enrichData(overrideConfig, enhanced ->
                    sendEnrichedImpressions(webViewRef, extras, trackViewable, usePopupConfig, callback, enhanced)
            );
        } else {
            // Both this branch and the enriched branch run the same stop logic after sending:
            // stopTracking, then scheduleBannerSample, but only when trackViewable is set.
            sendImpressionList(webViewRef, extras, trackViewable, usePopupConfig, overrideConfig,
                    new CallableTask(() -> finishIfEnabled(trackViewable, webViewRef, callback)));
        }
    }

    private void sendEnrichedImpressions(WeakReference<WebView> webViewRef,
                                         List<AdExtras> extras,
                                         boolean trackViewable,
                                         boolean usePopupConfig,
                                         CallableTask callback,
                                         AdConfig merged) {
        sendImpressionList(webViewRef, extras, trackViewable, usePopupConfig, merged,
                new CallableTask(() -> handleStopSignal(trackViewable, webViewRef, callback)));
    }

    /**
     * Copies tag, ltag, html and url from source into the shared config. It then sends config once
     * for sample ads, or one request per extras entry. For example, three extras give three
     * requests that share config's impression id, each with its own extra added. A JSONException
     * is logged and the callback is not run.
     */
    public final void sendImpressionList(@Nullable WeakReference<WebView> webViewRef,
                                    @NonNull List<AdExtras> extras,
                                    boolean trackViewable,
                                    boolean usePopupConfig,
                                    AdConfig source,
                                    @Nullable CallableTask callback) {

        // For a listed GAM creative this returns without running the callback.
        if (isGamAdLoaded()) return;
        // When nothing can be sent, the callback still runs, so the caller's chain continues.
        if (webViewRef == null || webViewRef.get() == null || adCallback == null || config == null) {
            ThreadManager.getInstance().executeInBackground(callback);
            return;
        }

        config.setTag(source.getTag());
        config.setLtag(source.getLtag());
        config.setHtml(source.getHtml());
        config.setUrl(source.getUrl());

        try {
            if (usePopupConfig) {
                sendSample(trackViewable, true, config);
            } else {
                for (AdExtras adExtras : extras) {
                    AdConfig reportConfig = new AdConfig(config, config.getImpressionId());
                    reportConfig.addExtras(adExtras);
                    sendSample(trackViewable, false, reportConfig);
                }
            }
            ThreadManager.getInstance().executeInBackground(callback);
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Only viewable tracking ends the cycle: the page is stopped or blanked, and then the banner
     * is shown again.
     */
    private void finishIfEnabled(boolean trackViewable,
                                 @Nullable WeakReference<WebView> webViewRef,
                                 @Nullable CallableTask callback) {
        if (trackViewable) {
            stopTracking(webViewRef, callback);
            scheduleBannerSample();
        }
    }

    public final void sendSample(boolean trackViewable,
                            boolean needListener,
                            AdConfig config) throws JSONException {

        // The response handler stores the sample only for requests built with needListener set.
        ReportRequest reportRequest = new ReportRequest(
                trackViewable, needListener, true, config, AdResponse.class,
                (result, message, response) -> saveSampleIfEnabled(needListener, config, result, message, response)
        );

        // Requests are held back until the pending events are flushed
        if (isTrackingReady()) {
            synchronized (requestQueue) { requestQueue.add(reportRequest); }
            return;
        }
        // Before setJsCallback, non-viewable requests wait, while viewable ones go out. For
        // example, with ready false and trackViewable true, the request is sent now unless
        // isTrackingReady holds it.
        if (!ready.get() && !trackViewable) {
            synchronized (requestQueue) { requestQueue.add(reportRequest); }
            return;
        }

        RequestManager2.getInstance().request(reportRequest);
    }

    /**
     * Ignores the result, message and response, and stores config only when needListener is true.
     */
    public static void saveSampleIfEnabled(
            boolean needListener,
            AdConfig config,
            CallbackResult callbackResult,
            String error,
            AdResponse errorResponse) {
        if (needListener) {
            SampleAdDataHandler.getInstance().saveOrUpdateSample(config);
        }
    }

    /**
     * No-op response handler used by AdParamsRequest in recordImpression.
     */
    public static void onEventIgnored(CallbackResult callbackResult, String errorMessage, AdResponse errorResponse) {
    }


    /**
     * The URL is fetched only when config has none yet; config must be set. Otherwise the callback
     * runs at once.
     */
    public final void requestDataOrWait(@Nullable WeakReference<WebView> webViewRef, @NonNull CallableTask callback) {
        if (webViewRef != null && webViewRef.get() != null && TextUtils.isEmpty(config.getUrl())) {
            AppUtils.runOnMainThread(() -> fetchUrl(webViewRef, callback));
        } else {
            ThreadManager.getInstance().executeInBackground(callback);
        }
    }

    /**
     * The ad container's label is used first, and the JavaScript fetch runs only when the label is
     * empty and the WebView is still alive. Each branch either schedules the callback or parks it
     * for handleTagResponse.
     */
    public final void requestTagThenRun(@Nullable WeakReference<WebView> webViewRef, @NonNull CallableTask callback) {
        if (config != null && TextUtils.isEmpty(config.getTag())) {
            String tag = adCallback != null ? adCallback.getLabel() : "";
            if (!TextUtils.isEmpty(tag)) {
                config.setTag(tag);
                ThreadManager.getInstance().executeInBackground(callback);
            } else {
                if (webViewRef != null && webViewRef.get() != null && adCallback != null) {
                    // While a fetch is in flight, later callbacks wait for its result
                    synchronized (tagCallbacks) {
                        if (tagFetching.get()) {
                            tagCallbacks.add(callback);
                        } else {
                            tagFetching.set(true);
                            // The requester's own callback is not added to tagCallbacks; fetchTag
                            // passes it on to handleTagResponse.
                            AppUtils.runOnMainThread(() -> fetchTag(webViewRef, callback));
                        }
                    }
                } else {
                    ThreadManager.getInstance().executeInBackground(callback);
                }
            }
        } else {
            ThreadManager.getInstance().executeInBackground(callback);
        }
    }

    /**
     * Fetches HTML only when config has none and both the WebView and adCallback exist. Concurrent
     * callers are parked in htmlCallbacks until the single fetch returns.
     */
    public final void requestHtmlThenRun(@Nullable WeakReference<WebView> webViewRef, @NonNull CallableTask callback) {
        if (config != null && TextUtils.isEmpty(config.getHtml()) && webViewRef != null && webViewRef.get() != null && adCallback != null) {
            synchronized (htmlCallbacks) {
                if (htmlFetching.get()) {
                    htmlCallbacks.add(callback);
                } else {
                    htmlFetching.set(true);
                    AppUtils.runOnMainThread(() -> fetchHtml(webViewRef, callback));
                }
            }
        } else {
            ThreadManager.getInstance().executeInBackground(callback);
        }
    }

    /**
     * evaluateJavascript is called on the main thread, which is why callers reach these fetch
     * methods through runOnMainThread.
     */
    private void fetchUrl(WeakReference<WebView> webViewRef, CallableTask callback) {
        webViewRef.get().evaluateJavascript("window.location.href",
                new SafeValueCallback<>(url -> {
                    handleUrlResponse(callback, webViewRef, url);
                }));
    }

    private void fetchTag(WeakReference<WebView> webViewRef, CallableTask callback) {
        webViewRef.get().evaluateJavascript("window.getTag();",
                new SafeValueCallback<>(tag -> {
                    handleTagResponse(callback, tag);
                }));
    }

    private void fetchHtml(WeakReference<WebView> webViewRef, CallableTask callback) {
        webViewRef.get().evaluateJavascript("window.getHtml();",
                new SafeValueCallback<>(html -> {
                    handleHtmlResponse(callback, html);
                }));
    }

    /**
     * Falls back to WebView.getUrl when the script returns nothing. The callback runs whether or
     * not config still exists.
     */
    private void handleUrlResponse(CallableTask callback, WeakReference<WebView> webViewRef, String url) {
        if (config == null) {
            ThreadManager.getInstance().executeInBackground(callback);
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            config.setUrl(url);
        } else {
            config.setUrl(webViewRef.get().getUrl());
        }
        ThreadManager.getInstance().executeInBackground(callback);
    }

    /**
     * Expects a JSON object with tag and ltag. The literal text null is skipped so that a JSON
     * null does not overwrite a value. A missing ltag still sets an empty ltag, but an empty tag
     * is ignored. For example, {"tag":"","ltag":"x"} sets only ltag. A parse failure is logged,
     * and the waiting callbacks still run.
     */
    private void handleTagResponse(CallableTask callback, String response) {
        try {
            if (config != null && !WebViewFinder.isNullOrEmpty(response)) {
                JSONObject json = new JSONObject(response);
                String ltag = json.optString("ltag");
                if (!ltag.equalsIgnoreCase("null")) config.setLtag(ltag);
                String tag = json.optString("tag", "");
                if (!TextUtils.isEmpty(tag) && !tag.equalsIgnoreCase("null")) config.setTag(tag);
            }
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        synchronized (tagCallbacks) {
            // The fetching caller's callback joins the parked ones, so all of them run in one
            // pass.
            tagCallbacks.add(callback);
            for (int i = 0; i < tagCallbacks.size(); i++) {
                ThreadManager.getInstance().executeInBackground(tagCallbacks.get(i));
            }
            tagCallbacks.clear();
            // Draining and the flag reset happen under the list's lock, so a request arriving
            // meanwhile is either picked up by this round or starts a new fetch.
            tagFetching.set(false);
        }
    }

    /**
     * Same pattern as handleTagResponse, except that an empty html string does replace the stored
     * HTML.
     */
    private void handleHtmlResponse(CallableTask callback, String response) {
        try {
            if (!WebViewFinder.isNullOrEmpty(response)) {
                JSONObject json = new JSONObject(response);
                String html = json.optString("html");
                if (config != null && !html.equalsIgnoreCase("null")) config.setHtml(html);
            }
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        synchronized (htmlCallbacks) {
            htmlCallbacks.add(callback);
            for (int i = 0; i < htmlCallbacks.size(); i++) {
                ThreadManager.getInstance().executeInBackground(htmlCallbacks.get(i));
            }
            htmlCallbacks.clear();
            htmlFetching.set(false);
        }
    }

    // Replaces the ad content with an empty page that stubs AFMA_updateActiveView
    public void loadBlankDocument(WeakReference<WebView> webViewRef, CallableTask callback) {
        // Must run on the main thread. The callback is scheduled right after the load is
        // requested, without waiting for the blank page to finish loading.
        WebView webView = webViewRef.get();
        String html = "<!doctype HTML><html><head><script>function AFMA_updateActiveView() { return null; }</script></head><body></body></html>";
        webView.loadDataWithBaseURL("about:blank", html, "text/html", "UTF-8", null);
        ThreadManager.getInstance().executeInBackground(callback);
    }

    /**
     * Checks the reference again, because the WebView may have been collected between posting this
     * task and running it.
     */
    private void loadBlankOrContinue(WeakReference<WebView> webViewRef, CallableTask callback) {
        if (webViewRef != null && webViewRef.get() != null) {
            loadBlankDocument(webViewRef, callback);
            return;
        }
        ThreadManager.getInstance().executeInBackground(callback);
    }


    @Override
    public void stop() {
        viewabilityTracked.set(false);
        viewabilitySent.set(false);
        stopped.set(false);
    }

    @Override
    public void attachWebView(@Nullable WeakReference<WebView> webViewRef) {
        if (viewabilitySent.get()) return;
        stopTracking(webViewRef, null);
    }

    /**
     * The first call notifies the listener. For non-banner formats it resets adCallback and runs
     * the callback. For banners, it replaces the page with the blank document on the main thread
     * before the callback runs.
     */
    public final void stopTracking(@Nullable WeakReference<WebView> webViewRef, @Nullable CallableTask callback) {
        if (stopped.get()) {
            ThreadManager.getInstance().executeInBackground(callback);
            return;
        }
        stopped.set(true);

        if (listener != null) {
            listener.onStop();
        }

        if (adFormat != AdFormat.BANNER) {
            if (adCallback != null) {
                adCallback.reset();
            }
            ThreadManager.getInstance().executeInBackground(callback);
            return;
        }

        if (webViewRef != null && webViewRef.get() != null) {
            AppUtils.runOnMainThread(() -> loadBlankOrContinue(webViewRef, callback));
            return;
        }
        ThreadManager.getInstance().executeInBackground(callback);
    }

    /**
     * Used after enriched viewable reports; it applies the same rule as finishIfEnabled.
     */
    private void handleStopSignal(boolean trackViewable, @Nullable WeakReference<WebView> webViewRef, CallableTask callback) {
        if (trackViewable) {
            stopTracking(webViewRef, callback);
            scheduleBannerSample();
        }
    }


    @Override
    public void setListener(@NonNull LifecycleListener listener) {
        this.listener = listener;
    }

    public void setAdContainer(@NonNull AdCallback adCallback) {
        this.adCallback = adCallback;

    }

    /**
     * Stores the collected unique URLs and marks the tracker ready. Queued requests are flushed
     * only if isTrackingReady no longer holds them; otherwise onUserConsumed flushes them later.
     */
    @Override
    public void setJsCallback(@NonNull UniqueUrlStore<String> jsCallback) {
        if (config != null) {
            config.setUniqueUrl(jsCallback.getAll());
        }
        ready.set(true);
        if (isTrackingReady()) return;
        flushPendingEvents();
    }

    @Override
    public void setTimeout(long sampleDelay) {
        if (dataEnricher != null) {
            dataEnricher.enrichData(config, enriched ->


                    saveTimedImpression(sampleDelay, enriched)
            );
        } else {
            RequestManager2.getInstance().request(new ImpressionSaveEvent(sampleDelay, config));
        }
    }

    private void saveTimedImpression(long sampleDelay, AdConfig enriched) {
        try {
            config.setWebViewId(enriched.getWebViewId());
            RequestManager2.getInstance().request(new ImpressionSaveEvent(sampleDelay, config));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void setAdMarkup(@Nullable String adMarkup) {
        // Stores the markup on config and sends a report request built from it; does nothing
        // without config.
        if (config == null) return;
        config.setAdMarkup(adMarkup);
        RequestManager2.getInstance().request(new GeoedgeReportRequest(config));
    }

    public void setAdEventListener(VastType adEventListener) {
        this.adEventListener = adEventListener;
    }

    @Override
    public void loadContent(@Nullable WeakReference<WebView> webViewRef, @NonNull String tagContent) {
        if (config == null) return;
        config.setTag(tagContent);
        sendSampleIfNeeded(webViewRef);
    }

    @Override
    public void trackViewability(@Nullable WeakReference<WebView> webViewRef,
                                 @NonNull List<AdExtras> adExtrasList,
                                 @NonNull CallableTask callableTask) {
        // Set before tracking starts, so an attachWebView that arrives meanwhile does not stop
        // tracking.
        viewabilitySent.set(true);
        trackViewabilityAdvanced(webViewRef, adExtrasList, true, false, callableTask);
    }

    @Override
    public void trackViewabilityAdvanced(@Nullable WeakReference<WebView> webViewRef,
                                         @NonNull List<AdExtras> adExtrasList,
                                         boolean shouldTrackAsViewable,
                                         boolean isSampleAd,
                                         @Nullable CallableTask callableTask) {

        if (isGamAdLoaded()) return;
        if (webViewRef == null || webViewRef.get() == null) {
            ThreadManager.getInstance().executeInBackground(callableTask);
            return;
        }

        if (shouldTrackAsViewable) {
            scheduleBannerRefresh();
        }

        requestDataOrWait(webViewRef, new CallableTask(() -> {
            requestSamples(webViewRef, adExtrasList, shouldTrackAsViewable, isSampleAd, callableTask);
        }));
    }

    /**
     * True only when the adCallback network is GAM, the SDK configuration exists, and config's
     * creative id is in the registry's GAM list. Several paths return silently when this is true.
     */
    public boolean isGamAdLoaded() {
        if (adCallback != null && adCallback.getAdNetworkSdk() == AdSdk.GAM) {
            return AppHarbrManager.INSTANCE.getSdkConfiguration() != null
                    && config != null
                    && AdSdkRegistry.getInstance().getGamIds().contains(config.getCreativeId());
        }
        return false;
    }

    /**
     * INVISIBLE hides the banner but keeps its layout space, so showContainer can restore it
     * without a relayout.
     */
    public void scheduleBannerRefresh() {
        if (adFormat != AdFormat.BANNER) {
            return;
        }
        if (refreshEnabled) {
            AppUtils.runOnMainThread(this::hideContainer);
        }
    }

    private void hideContainer() {
        if (adCallback != null && adCallback.getAdView() != null) {
            adCallback.getAdView().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * When everything is blocked, the banner stays hidden once it has been hidden.
     */
    public void scheduleBannerSample() {
        if (adFormat != AdFormat.BANNER) {
            return;
        }
        if (AppHarbrManager.INSTANCE.isBlockAll()) {
            return;
        }
        AppUtils.runOnMainThread(this::showContainer);
    }

    private void showContainer() {
        // Only an INVISIBLE view is made visible, so a view set to GONE elsewhere stays that way.
        if (adCallback != null && adCallback.getAdView() != null && adCallback.getAdView().getVisibility() == View.INVISIBLE) {
            adCallback.getAdView().setVisibility(View.VISIBLE);
        }
    }

    public void prepareBannerRefresh() {
        scheduleBannerRefresh();
    }

    @Override
    public void resetState() {
        // Requires config, so it only works between addAdConfigListener and releaseResources.
        config.reset();
    }

    @Override
    public void releaseResources() {
        // Queued requests go out before config and callbacks are dropped. If isTrackingReady still
        // holds them, the clear below discards them.
        if (requestQueue.size() > 0 && !isTrackingReady()) {
            flushPendingEvents();
        }

        adView = null;
        listener = null;
        adCallback = null;
        viewabilityTracked.set(false);
        viewabilitySent.set(false);
        config = null;
        dataEnricher = null;
        started.set(false);
        AppHarbrManager.INSTANCE.getEventBus().unregister(eventBusParams);
        eventBusParams = null;
        // The shared bus entry is unregistered before eventBusParams is nulled, so onUserConsumed
        // no longer reaches this tracker.
        if (eventBus != null)
            eventBus = null;
        requestQueue.clear();
    }


    /**
     * Registered through eventBusParams. Once the user is marked as consumed, held requests are
     * sent if setJsCallback has already marked the tracker ready; otherwise setJsCallback sends
     * them later.
     */
    public Unit onUserConsumed(@Nullable Object o) {
        consumed.set(true);
        if (ready.get()) {
            flushPendingEvents();
        }
        return Unit.INSTANCE;
    }

    /**
     * True means hold. For example, with configEnabled true and consumed false, requests queue;
     * after onUserConsumed they flush.
     */
    public boolean isTrackingReady() {
        return configEnabled.get() && (!consumed.get());
    }

    public void flushPendingEvents() {
        synchronized (requestQueue) {
            // Sending and clearing happen under the queue's lock, so a request added meanwhile
            // waits and stays queued for the next flush.
            for (int i = 0; i < requestQueue.size(); i++) {
                RequestManager2.getInstance().request(requestQueue.get(i));
            }
            requestQueue.clear();
        }
    }

    /**
     * Must run before the tracking paths do any work, because it creates config from the
     * impression id and ad unit id and sets adCallback. It also subscribes to ON_USER_CONSUMED. If
     * blocking everything is on, the banner is hidden immediately.
     */
    public void addAdConfigListener(@NonNull String impressionId, @NonNull AdCallback adCallback,
                                    @Nullable VastType adEventListener, DataEnricher dataEnricher) {
        setAdContainer(adCallback);
        this.config = new AdConfig(impressionId, adCallback.getAdUnitId());
        this.adEventListener = adEventListener;
        this.dataEnricher = dataEnricher;
        this.eventBusParams = new EventBusParams<>(AdEvent.ON_USER_CONSUMED, this::onUserConsumed);
        AppHarbrManager.INSTANCE.getEventBus().register(eventBusParams);
        if (AppHarbrManager.INSTANCE.isBlockAll()) {
            scheduleBannerRefresh();
        }
    }

    public static void resetHandlers() {
    }

    public static void releaseCache() {
    }

    public static void resetContainerState() {
    }

    public void reloadConfig() {
        refreshConfig();
    }

    public void refreshConfig() {
        // Replaces the AtomicBoolean object instead of setting its value, so later reads see the
        // new object.
        this.configEnabled = new AtomicBoolean(AppConfigHolder.INSTANCE.getConfig().getBoolean("duc"));
    }

    public void logImpression(AdConfig adConfig) {
        // Writes only in debug mode; a null adConfig gives empty fields in the log message.
        if (AppHarbrManager.INSTANCE.isDebug()) {
            StringBuilder message = new StringBuilder("Recorded New Impression - \n")
                    .append(" Impression UUID: ").append(adConfig != null ? adConfig.getImpressionId() : "").append("\n")
                    .append(" AdNetwork: ").append(adConfig != null ? adConfig.getNetwork() : "").append("\n")
                    .append(" AdFormat: ").append(adConfig != null ? adConfig.getAdFormat() : "").append("\n")
                    .append(" AdUnitId: ").append(adConfig != null ? adConfig.getAdUnitId() : "").append("\n")
                    .append(" CreativeId: ").append(adConfig != null ? adConfig.getCreativeId() : "").append("\n")
                    .append(" AdView Object HashCode: ").append(adView != null ? adView.hashCode() : "");

            ErrorLogger.logInfo(message.toString());
        }
    }

    /**
     * Held requests are not logged now; only requests sent right away are logged first.
     */
    public final void recordImpression(AdConfig adConfig) throws JSONException {
        AdParamsRequest adParamsRequest = new AdParamsRequest(adConfig, AdResponse.class,
                AdImpressionTracker::onEventIgnored);
        if (isTrackingReady()) {
            synchronized (requestQueue) { requestQueue.add(adParamsRequest); }
            return;
        }
        logImpression(adConfig);
        RequestManager2.getInstance().request(adParamsRequest);
    }
}
