/*
 * Ties an ad to the WebView parts that watch and block its content. An AdBlockWebManager filters
 * URLs and reports block reasons, an AdWebBridge tracks the current WebView, and an
 * AdWebViewController session, set by attach, runs scripts and viewability tracking. The three
 * anonymous listeners are how these parts reach each other: the bridge calls through jsListener to
 * the manager or the session, the manager calls through webViewListener to the session or the
 * owner, and lifecycleListener lets the session pause the bridge. Session work needs attach first;
 * before it and after release those calls return without acting.
 */
package p.haeg.mediation;

import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdBlockReason;
import com.appharbr.sdk.engine.AdResult;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

public class AdSessionController {

    @Nullable
    public WebViewBlockCallback owner;

    public final WeakReference<Object> adObjectRef;
    /**
     * Null until attach and again after release; each listener method and controller method that
     * drives it checks for null first.
     */
    public AdWebViewController adSession;
    public final AdBlockWebManager viewManager;
    public final AdWebBridge webViewManager;

    /**
     * Initialized with the field, so it already exists when the constructor body passes it to
     * AdWebBridge; it reads viewManager only when called, after construction has assigned it.
     */
    public final BridgeSession jsListener = new BridgeSession() {
        @Override
        public boolean processUrls(@NonNull WeakReference<WebView> webView, @NonNull Set<String> urls) {
            return viewManager.blockUrls(webView, urls);
        }

        @Override
        public void handleEntries(@NonNull WeakReference<WebView> webView, @NonNull String urlsJson) {
            viewManager.processJsonUrls(webView, urlsJson);
        }

        @Override
        public boolean processEntryArray(@NonNull WeakReference<WebView> webView, @NonNull JSONArray urls) {
            return viewManager.processUrlArray(webView, urls);
        }

        @Override
        public void updateLocation(@Nullable WeakReference<WebView> webView, @Nullable String scripts, boolean useClearPath) {
            if (adSession == null) return;
            adSession.loadContentWithFlag(webView, scripts, useClearPath);
        }

        @Override
        public void onReload() {
            if (adSession == null) return;
            adSession.stop();
        }

        @Override
        public void reset() {
            if (adSession == null) return;
            adSession.resetState();
        }

        @Override
        public void onAdViewLoaded() {
            if (adSession == null) return;
            // Once the ad view has loaded, the session starts, and then the manager's load-time
            // resources are released.
            adSession.start();
            viewManager.releaseResources();
        }

        @Override
        public void releaseResources() {
            // The bridge's release request triggers the controller's full release, not only the
            // manager's.
            release();
        }

        @Override
        public void resume() {
            if (adSession == null) return;
            // Registers the manager's urlFilter with the session again, so that URL checks go
            // through the manager.
            adSession.setJsCallback(viewManager.urlFilter);
        }
    };

    public final LifecycleListener lifecycleListener = new LifecycleListener() {
        @Override
        public void onStop() {
            if (webViewManager == null) return;
            // The session reaches this through the listener set in attach, pausing the bridge when
            // it stops.
            webViewManager.pause();
        }
    };

    /**
     * Given to AdBlockWebManager in the constructor; its block reports go to the owner, and its
     * reset asks the owner to release.
     */
    public final WebViewBlocker webViewListener = new WebViewBlocker() {
        @Override
        public void evaluateScript(@Nullable WeakReference<WebView> webView, @NonNull String script) {
            if (adSession == null) return;
            adSession.loadContent(webView, script);
        }

        @Override
        public void injectScript(@Nullable String scripts) {
            if (adSession == null) return;
            adSession.setAdMarkup(scripts);
        }

        @Override
        public void applyRulesWithFlags(@Nullable WeakReference<WebView> webView, @NonNull List<AdExtras> livePositions, boolean injectBridge, boolean force) {
            if (adSession == null) return;
            // Passes null as the last argument; applyBlockRules uses trackViewability instead when
            // a completion task is supplied.
            adSession.trackViewabilityAdvanced(webView, livePositions, injectBridge, force, null);
        }

        @Override
        public void applyBlockRules(@Nullable WeakReference<WebView> webView, @NonNull List<AdExtras> blockedRegions, @NonNull CallableTask onCompletion) {
            if (adSession == null) return;
            // The manager's URL filter is registered with the session before tracking starts.
            adSession.setJsCallback(viewManager.urlFilter);
            adSession.trackViewability(webView, blockedRegions, onCompletion);
        }

        @Override
        public void attachWebView(@Nullable WeakReference<WebView> currentWebView) {
            if (adSession == null) return;
            adSession.attachWebView(currentWebView);
        }

        @Override
        public void reportBlockedReasons(@NonNull WeakReference<WebView> webView, @NonNull Set<AdBlockReason> reasons) {
            owner.onWebViewBlocked(webView, reasons);
        }

        @Override
        public void reportBlockedAndAllowed(@NonNull WeakReference<WebView> webView, @NonNull Set<AdBlockReason> blocked, @NonNull Set<AdBlockReason> reasons) {
            owner.onWebViewBlockedWithReasons(webView, blocked, reasons);
        }

        @Override
        public void reset() {
            owner.release();
        }
    };

    public void setTimeout(long timeoutMs) {
        if (adSession == null) return;
        adSession.setTimeout(timeoutMs);
    }

    public boolean checkUrlsForView(@NonNull WeakReference<WebView> webView, @NonNull Set<String> urls) {
        // The answer is the manager's blockUrls result for these URLs on the given view.
        if (jsListener == null) return false;
        return jsListener.processUrls(webView, urls);
    }

    public void setWebView(@Nullable WebView webView) {
        if (webViewManager == null) return;
        webViewManager.switchWebView(webView);
        // Switching the WebView also clears the owner's state.
        if (owner != null) owner.clear();
    }

    public boolean checkUrls(@NonNull Set<String> urls) {
        if (webViewManager == null) return false;
        return webViewManager.submitEntries(urls);
    }

    public void startSession() {
        if (webViewManager == null) return;
        webViewManager.reload();
    }

    @NonNull
    public AdResult getAdResult() {
        return viewManager.getAdResult();
    }

    public void resetState() {
        viewManager.releaseResources();
    }

    public WebView getWebView() {
        return webViewManager.getCurrentWebView();
    }

    /**
     * The session must be non-null; its listener becomes lifecycleListener, and the ad is bound to
     * the bridge.
     */
    public void attach(@NonNull AdCallback adInstance, @NonNull AdWebViewController session) {
        this.adSession = session;
        this.adSession.setListener(lifecycleListener);
        this.webViewManager.bindAd(adInstance);
    }

    /**
     * Builds the manager with webViewListener and the bridge with jsListener, so each part reports
     * back through this controller; the ad object is held only weakly.
     */
    public AdSessionController(@NonNull WebViewBlockCallback owner, AdFormat adFormat, @Nullable Object adObject, @Nullable AdBlockDetector adBlockDetector, boolean skipMD) {
        this.owner = owner;
        this.adObjectRef = new WeakReference<>(adObject);
        this.viewManager = new AdBlockWebManager(adBlockDetector, webViewListener);
        this.webViewManager = new AdWebBridge(jsListener, adFormat, skipMD);
    }

    public void pause() {
        if (webViewManager == null) return;
        webViewManager.pause();
    }

    /**
     * The session gets the URL filter again and then releases, then the bridge releases, then the
     * manager is destroyed; the ad reference and the owner are dropped last.
     */
    public void release() {

        if (adSession != null) {
            adSession.setJsCallback(viewManager.urlFilter);
            adSession.releaseResources();
            adSession = null;
        }

        if (webViewManager != null) {
            webViewManager.release();
        }

        viewManager.destroy();
        adObjectRef.clear();

        owner = null;
    }

}
