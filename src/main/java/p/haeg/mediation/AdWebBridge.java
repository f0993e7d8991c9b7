/*
 * Attaches to a WebView found inside an ad view, swaps in wrapping web and chrome clients, runs
 * the configured script in the page and then keeps reading entries from it for the session.
 * Loading goes loadWebView, replaceWebView, then injectAsync or a DOM readiness check, then
 * initJavascript. The script's result reaches onEntriesReceived, whose scheduleReconnect starts a
 * repeating cycle of message port requests or getEntries polls. The enabled and paused flags,
 * shared by every scheduled task, gate each step. Pause and release clear them, cancel tracked
 * tasks and put the original clients back; onAdObject stops everything for good.
 */
package p.haeg.mediation;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebMessage;
import android.webkit.WebMessagePort;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdWebBridge {

    /**
     * Runs retries, polls and DOM checks; once release or onAdObject shuts it down, every schedule
     * method returns without scheduling.
     */
    public final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(4);

    @Nullable
    public BridgeSession session;

    public WebView webView;
    public AdCallback adCallback;
    public final AdFormat adFormat;
    /**
     * When true, injection waits until the page has DOM content, checked with delays from the
     * retry table.
     */
    public final boolean delayedLoad;

    @Nullable
    public ScheduledFuture<?> retryTask;
    /**
     * Scheduled tasks kept so they can be cancelled together; trackTask prunes finished ones on
     * each add, and every access is synchronized on the list itself.
     */
    public final List<Future<?>> pendingTasks = new ArrayList<>();

    /**
     * The two ends of the channel made in requestMessagePorts: messagePort stays here and gets the
     * page's messages, replyPort is handed to the page.
     */
    public WebMessagePort messagePort, replyPort;

    /**
     * Script text from loadLocation, passed to evaluateJavascript as code; when null or empty,
     * nothing is loaded.
     */
    public String url;
    /**
     * Counts polls for nextBackoffDelay; resetState sets it back to zero.
     */
    public int backoffCount = 0;
    /**
     * Index into the retry table for nextRetryDelay; resetState sets it back to zero.
     */
    public int attemptCount = 0;
    /**
     * When false, polls, checks, injection and port requests all return without doing anything.
     */
    public final AtomicBoolean enabled = new AtomicBoolean(true);
    /**
     * Set when the view is replaced or the bridge stops; the next initJavascript clears it and
     * returns without injecting.
     */
    public final AtomicBoolean paused = new AtomicBoolean(false);
    public TrackingWebViewClient webClientWrapper;
    public ChromeClientWrapper chromeClientWrapper;
    public RecursiveHierarchyListener hierarchyListener;
    /**
     * Handed to RecursiveHierarchyListener.wrap in bindHierarchyListener so that WebViews added to
     * the ad view later are found.
     */
    public final ViewGroup.OnHierarchyChangeListener childListener = new ChildViewListener(this);

    public AdWebBridge(@NonNull BridgeSession sess, @NonNull AdFormat af, boolean dl) {
        this.session = sess;
        this.adFormat = af;
        this.delayedLoad = dl;
    }

    private void attachWebView(WebView view) {
        wrapClients(view);
        initJavascript();
    }

    /**
     * Asks the page script for its entries; the answer goes to onLocationLoaded, which schedules
     * the next poll, so the loop runs until the bridge is disabled, paused or has no view.
     */
    private void pollEntries() {
        try {
            if (webView != null && enabled.get() && !paused.get()) {
                webView.evaluateJavascript("window.getEntries();", new SafeValueCallback<>(this::onLocationLoaded));
            }
        } catch (Exception ignored) {
        }
    }

    private void flushPending() {
        AppUtils.executeSafely(this::pollEntries);
    }

    private void resumeSession() {
        if (session != null) {
            session.resume();
        }
    }

    public final void resetAsync(boolean all){
        AppUtils.executeSafely(() -> restoreClients(all));
    }

    /**
     * The message callback is removed before closing so nothing arrives on a closed port, and an
     * IllegalStateException from close is ignored. The callback w runs on the main thread only
     * after both ports are dropped.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public final void closePorts(@Nullable final AdObject w) {
        if (messagePort != null) {
            messagePort.setWebMessageCallback(null);
            try {
                messagePort.close();
            } catch (IllegalStateException ignored) {
            }
            messagePort = null;
        }
        if (replyPort != null) {
            try {
                replyPort.close();
            } catch (IllegalStateException ignored) {
            }
            replyPort = null;
        }
        if(w!=null){
            ThreadManager.getInstance().executeOnMain(w);
        }
    }

    /**
     * Loads only while enabled and with script text present; otherwise returns false without
     * touching the view.
     */
    public boolean loadIfReady(@NonNull WebView view) {
        return (enabled.get() && !TextUtils.isEmpty(url)) && loadWebView(view);
    }

    public final void injectAsync(@NonNull WebView view) {
        AppUtils.executeSafely(() -> attachWebView(view));
    }

    /**
     * Returns true only when a different non-null view is taken. Replacing an existing view queues
     * resetAsync(false) and sets paused, so the next initJavascript just clears the flag and
     * returns.
     */
    public final boolean replaceWebView(@Nullable WebView view) {
        if(view == null) {
            return false;
        }
        if (this.webView == null) {
            this.webView = view;
        } else {
            if(this.webView.equals(view)) {
                return false;
            }
            resetAsync(false);
            paused.set(true);
            this.webView = view;
        }
        return true;
    }

    /**
     * Each wrapper keeps the view's current client and reports to callback; restoreClients puts
     * the kept clients back.
     */
    public final void wrapClients(WebView v) {
        webClientWrapper = new TrackingWebViewClient(v.getWebViewClient(), callback);
        v.setWebViewClient(webClientWrapper);
        chromeClientWrapper = new ChromeClientWrapper(v.getWebChromeClient(), callback);
        v.setWebChromeClient(chromeClientWrapper);
    }

    /**
     * Requests fresh message ports at once on the scheduler thread.
     */
    public final void scheduleRetry() {
        if (scheduler.isShutdown()) {
            return;
        }
        ScheduledFuture<?> future = scheduler.schedule(this::scheduleRequestPorts, 0, TimeUnit.MILLISECONDS);
        trackTask(future);
    }

    /**
     * Prunes done or null futures before adding, so the list does not grow with every poll.
     */
    private void trackTask(Future<?> future) {
        synchronized (pendingTasks) {
            Iterator<Future<?>> it = pendingTasks.iterator();
            while (it.hasNext()) {
                Future<?> f = it.next();
                if (f == null || f.isDone()) {
                    it.remove();
                }
            }
            pendingTasks.add(future);
        }
    }

    /**
     * Turns on DOM storage and JavaScript, then runs the script text; its result goes to
     * onEntriesReceived.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public final void initJavascript() {
        if (paused.get()) {
            paused.set(false);
            return;
        }
        if (webView != null && enabled.get()) {
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.evaluateJavascript(url, new SafeValueCallback<>(this::onEntriesReceived));
        }
    }

    /**
     * A non-empty result is passed to the session, and the next poll is scheduled in every case,
     * even for empty results, with the backoff delay.
     */
    private void onLocationLoaded(String l) {
        BridgeSession s = session;
        if (s != null && !WebViewFinder.isNullOrEmpty(l) && enabled.get()) {
            s.handleEntries(new WeakReference<>(webView), l);
        }
        scheduleDelayed(nextBackoffDelay());
    }

    /**
     * Asks the page to close its port; when it answers, forwardMessage releases the view in the
     * background, which then runs callback on the main thread.
     */
    private void closeJsPort(AdObject callback){
        if (webView == null) {
            return;
        }
        webView.evaluateJavascript("window.closePort();", new SafeValueCallback<>(o -> forwardMessage(callback, o)));
    }

    /**
     * Reads RETRY at attemptCount, clamped to the last index, then increments. With a four-entry
     * table, calls 0 to 3 walk the table and every later call returns RETRY[3].
     */
    public final int nextRetryDelay() {
        int i = Math.min(attemptCount, BridgeDelays.RETRY.length - 1);
        int r = BridgeDelays.RETRY[i];
        attemptCount++;
        return r;
    }

    private void releaseWebView(AdObject callback) {
        closePorts(callback);
        webView = null;
    }

    /**
     * Clears the session location with null and false, then hands the string to processUrls as a
     * one-element set.
     */
    private void notifySession(String response){
        if (response != null && enabled.get() && webView != null) {
            if (session != null) {
                session.updateLocation(new WeakReference<>(webView), null, false);
                Set<String> entriesSet = new HashSet<>();
                entriesSet.add(response);
                if(session != null) {
                    session.processUrls(new WeakReference<>(webView), (entriesSet));
                }
            }
        }
    }

    public final void sendLocation(@Nullable String data) {
        AppUtils.executeSafely(() -> notifySession(data));
    }

    /**
     * Puts the original clients back and drops both wrappers before letting go of the view. With
     * closePort set and a WebView major version of 85 or more, releaseView(null) also closes both
     * ports; otherwise only the view reference is dropped.
     */
    private void restoreClients(boolean closePort) {
        if (webClientWrapper != null) {
            if(webView != null) {
                webView.setWebViewClient(webClientWrapper.getDelegate());
            }
            webClientWrapper.clearReferences();
            webClientWrapper = null;
        }
        if (chromeClientWrapper != null) {
            if(webView != null) {
                webView.setWebChromeClient(chromeClientWrapper.getOriginalClient());
            }
            chromeClientWrapper.release();
            chromeClientWrapper = null;
        }
        if (webView == null) {
            return;
        }
        if (closePort && hasCompatibleWebView()) {
            releaseView(null);
        } else {
            webView = null;
        }
    }

    /**
     * Keeps the callback and reads the script text. For banners it also watches the ad view's
     * children, so WebViews added later are picked up, and attaches at once to a WebView already
     * inside.
     */
    public void bindAd(@NonNull AdCallback c) {
        this.adCallback = c;
        loadLocation();

        if (AdFormat.BANNER == adFormat) {
            bindHierarchyListener();
            if (!enabled.get() || url == null) {
                return;
            }
            if (c.getAdView() == null) {
                return;
            }
            final WebView v = WebViewFinder.findWebView(c.getAdView());
            if (v != null) {
                notifyAdLoaded(v);
                loadWebView(v);
            }
        }
    }

    /**
     * Expects adCallback to be set. Detaches any earlier wrapper before installing a new one
     * around childListener.
     */
    public final void bindHierarchyListener() {
        if(adCallback.getAdView() == null) {
            return;
        }
        if (hierarchyListener != null) {
            hierarchyListener.detach();
        }
        hierarchyListener = RecursiveHierarchyListener.wrap(childListener);
        adCallback.getAdView().setOnHierarchyChangeListener(null);
        adCallback.getAdView().setOnHierarchyChangeListener(hierarchyListener);
    }

    /**
     * True only while enabled, with a non-null view that is not the current one.
     */
    public final boolean isNewView(@Nullable WebView view) {
        return enabled.get() && ((view != null) && !(webView != null && webView.equals(view)));
    }

    /**
     * resetState(false) keeps the script text, so loadIfReady can inject it into the new view.
     */
    public void switchWebView(@Nullable WebView v) {
        if (isNewView(v)) {
            resetState(false);
            notifyAdLoaded(v);
            loadIfReady(v);
        }
    }

    private void notifyEntries(JSONArray dArray) {
        if (session != null) {
            session.processEntryArray(new WeakReference<>(webView), dArray);
        }
    }

    public final void notifyAdLoaded(Object v) {
        if (adCallback != null) {
            adCallback.onAdLoaded(v);
        }
        if (session != null) {
            session.onAdViewLoaded();
        }
    }

    public void reload() {
        // The current view is let go with its clients put back, as on pause, so that loading it
        // again takes it as a new view and runs the script in it once more.
        WebView current = webView;
        resetAsync(true);
        resetState(true);
        // resetState(true) cleared the script text, so it is read again before loading.
        loadLocation();
        if (session != null) {
            session.onReload();
        }
        loadIfReady(current);
    }

    /**
     * Queues a getEntries poll after delay milliseconds.
     */
    public final void scheduleDelayed(long delay) {
        if (scheduler.isShutdown()) {
            return;
        }
        ScheduledFuture<?> future = scheduler.schedule(this::flushPending, delay, TimeUnit.MILLISECONDS);
        trackTask(future);
    }

    /**
     * With no callback, the ports close and the view is dropped at once. With a callback, the page
     * is first asked to close its port, and the view is released and the callback run only after
     * it answers.
     */
    public final void releaseView(@Nullable AdObject callback) {
        if (webView == null) {
            return;
        }
        if (callback == null) {
            closePorts(null);
            webView = null;
        }
        AppUtils.executeSafely(()-> closeJsPort(callback));
    }

    /**
     * The finally block runs scheduleReconnect after every call, early returns and parse errors
     * included, so the polling cycle starts whatever the script returned.
     */
    public final void onEntriesReceived(@Nullable String o) {
        try {
            if (webView == null || !enabled.get() || paused.get() || session == null) {
                return;
            }
            if (o == null || "null".equalsIgnoreCase(o)) {
                return;
            }
            // For {"location":"a","entries":["u"]}, the session gets location "a" and then the
            // array ["u"] in the background; a missing location is passed as "".
            JSONObject node = new JSONObject(o);
            String advertiserId = node.optString("location", "");
            session.updateLocation(new WeakReference<>(webView), advertiserId, true);
            JSONArray dArray = node.optJSONArray("entries");
            if (dArray != null) {
                ThreadManager.getInstance().executeInBackground(
                    new CallableTask(() -> notifyEntries(dArray))
                );
            }
        } catch (JSONException e) {
            ErrorLogger.log(e);
        } finally {
            scheduleReconnect();
        }
    }

    /**
     * Looks for a WebView inside v with WebViewFinder and loads it under the same checks as
     * loadIfReady.
     */
    public boolean loadFromView(@Nullable View v) {
        if (v == null || !enabled.get() || TextUtils.isEmpty(url)) {
            return false;
        }
        return loadWebView(WebViewFinder.findWebView(v));
    }

    // The delay grows by one step every 20 polls, capped at the last configured value.
    public final long nextBackoffDelay() {
        // backoffCount 0 to 19 gives step 0 and BACKOFF[0], 20 to 39 gives BACKOFF[1], and so on;
        // the count is read before it is incremented.
        long step = backoffCount++ / 20L;
        double ratio = Math.floor(step);
        return BridgeDelays.BACKOFF[Math.min(Double.valueOf(ratio).intValue(), BridgeDelays.BACKOFF.length - 1)];
    }

    private void postDomCheck(WebView webView, int attemptCount) {
        AppUtils.executeSafely(()-> checkDomReady(webView,attemptCount));
    }

    // Injects only once the page has some DOM content, otherwise checks again later.
    private void checkDomReady(WebView webView, int attemptCount) {
        if (!enabled.get() || webView == null || paused.get()) {
            return;
        }

        // The page counts as ready when head or body has child nodes; any answer other than "true"
        // schedules another check with attemptCount one higher and the next retry delay.
        webView.evaluateJavascript("(document.head && document.head.childNodes.length > 0 || document.body && document.body.childNodes.length > 0)",  new SafeValueCallback<>(s -> {
            if (s != null && s.equalsIgnoreCase("true")) {
                injectAsync(webView);
            } else {
                scheduleCheck(webView, attemptCount + 1, nextRetryDelay());
            }
        }));
    }

    /**
     * Stops once attemptCount passes 20, so one load runs at most 21 checks, attempts 0 to 20.
     */
    public final void scheduleCheck(@NonNull WebView webView, int attemptCount, int delay) {
        if (webView == null || attemptCount > 20L) {
            return;
        }
        if (scheduler.isShutdown()) {
            return;
        }
        ScheduledFuture<?> future = scheduler.schedule(()-> postDomCheck(webView, attemptCount), delay, TimeUnit.MILLISECONDS);
        trackTask(future);
    }

    /**
     * Returns false when there is no session; otherwise returns what processUrls reports.
     */
    public boolean submitEntries(@NonNull Set<String> entries) {
        if (session == null) {
            return false;
        }
        return session.processUrls(new WeakReference<>(webView), entries);
    }

    /**
     * Returns false without injecting when the view is null or already current.
     */
    public final boolean loadWebView(WebView view) {
        if (!replaceWebView(view)) {
            return false;
        }
        if (delayedLoad) {
            scheduleCheck(view, 0, nextRetryDelay());
        } else {
            injectAsync(view);
        }
        return true;
    }

    /**
     * The page's reply msg is not read; its arrival alone starts releasing the view.
     */
    private void forwardMessage(AdObject callback, String msg) {
        ThreadManager.getInstance().executeInBackground(
            new CallableTask(()-> releaseWebView(callback))
        );
    }

    private void scheduleRequestPorts() {
        AppUtils.executeSafely(this::requestMessagePorts);
    }

    /**
     * Opens a new channel, sends one end to the page in a ge_request message and listens on the
     * other on the main thread. When no pair of ports is made, it tries again through
     * scheduleRetry after 100 ms.
     */
    private void requestMessagePorts() {
        if (webView == null || !enabled.get() || paused.get()) {
            return;
        }

        final WebMessagePort[] ports = webView.createWebMessageChannel();
        if (ports == null || ports.length < 2) {
            ThreadManager.getInstance().executeDelayed(new
                CallableTask(this::scheduleRetry)
                , 100, TimeUnit.MILLISECONDS);
            return;
        }

        // Old ports are closed only once a new pair exists, so a failed attempt keeps the current
        // channel.
        closePorts(null);

        messagePort = ports[0];
        replyPort = ports[1];

        final WebMessage msg = new WebMessage("ge_request", new WebMessagePort[]{replyPort});

        webView.postWebMessage(msg, Uri.EMPTY);

        messagePort.setWebMessageCallback(new WebMessageListener(this), new SafeHandler(LooperMode.MAIN));
    }

    /**
     * Gets events from both client wrappers; URIs and error strings go to the session through
     * sendLocation.
     */
    public final WebViewEventCallback callback = new WebViewEventCallback() {
        @Override
        public void onUri(@Nullable Uri result) {
            if(result != null){
                sendLocation(result.toString());
            }
        }

        @Override
        public void onError(@Nullable final String entries) {
            sendLocation(entries);
        }

        // Stops the bridge for good: flags off, tasks cancelled, scheduler shut down, hierarchy
        // listener removed. The session and wrappers stay.
        @Override
        public void onAdObject(@Nullable final AdObject callback) {
            enabled.set(false);
            paused.set(true);

            synchronized (pendingTasks) {
                for (int i = 0; i < pendingTasks.size(); i++) {
                    if (pendingTasks.get(i) != null) {
                        pendingTasks.get(i).cancel(true);
                    }
                }
                pendingTasks.clear();
            }
            scheduler.shutdownNow();

            if (adCallback != null
                && adCallback.getAdView() != null) {
                if (hierarchyListener != null) {
                    hierarchyListener.detach();
                    hierarchyListener = null;
                }
                adCallback.getAdView().setOnHierarchyChangeListener(null);
            }

            // On WebView 85 or newer, the view is released through the page before callback runs;
            // otherwise callback goes straight to the main thread.
            if (webView != null && hasCompatibleWebView()) {
                releaseView(callback);
            } else {
                webView = null;
                if(callback!=null) {
                    ThreadManager.getInstance().executeOnMain(callback);
                }
            }
        }

        // Drops both wrappers without putting the original clients back, releases session
        // resources, then clears the session and ad callback.
        @Override
        public void onSuccess() {
            if (webClientWrapper != null) {
                webClientWrapper.clearReferences();
                webClientWrapper = null;
            }
            if (chromeClientWrapper != null) {
                chromeClientWrapper.release();
                chromeClientWrapper = null;
            }
            if (session != null) {
                session.releaseResources();
            }
            session = null;
            adCallback = null;
        }
    };

    /**
     * Takes the major WebView version from the user agent; 85 or more selects the message port
     * path.
     */
    public final boolean hasCompatibleWebView() {
        return WebViewFinder.parseMajorVersion(SessionInfo.instance.getUserAgent()) >= 85;
    }

    /**
     * Skipped while the manager is idle or no view is attached. Newer WebViews get a message
     * channel and older ones a getEntries poll; either way a session resume follows after 2
     * seconds.
     */
    public final void scheduleReconnect() {
        if (AppHarbrManager.instance.isIdle() || webView == null) {
            return;
        }
        if (hasCompatibleWebView()) {
            scheduleRetry();
        } else {
            scheduleDelayed(0);
        }
        retryTask = ThreadManager.getInstance().scheduleDelayed(new CallableTask(this::resumeSession), 2, TimeUnit.SECONDS);
    }

    public WebView getCurrentWebView() {
        return webView;
    }

    /**
     * Reads the script text from the app config.
     */
    public final void loadLocation() {
        url = AppConfigHolder.INSTANCE.getWrapperScriptLoader().getWrapperJs();
    }

    /**
     * clean also drops the script text. The flags go back to running, tasks are cancelled and both
     * counters zeroed, so delays restart at the first table entry.
     */
    public final void resetState(boolean clean) {
        if (clean) {
            url = null;
        }
        enabled.set(true);
        paused.set(false);
        synchronized (pendingTasks) {
            for (int i = 0; i < pendingTasks.size(); i++) {
                pendingTasks.get(i).cancel(true);
            }
            pendingTasks.clear();
        }
        backoffCount = 0;
        attemptCount = 0;
        if (session != null) {
            session.reset();
        }
    }

    /**
     * The flags are set after resetState, which would otherwise leave them enabled and unpaused.
     */
    public void pause() {
        resetAsync(true);
        resetState(false);
        enabled.set(false);
        paused.set(true);
    }

    /**
     * Clearing session first makes callbacks still in flight that check it do nothing.
     */
    public void release() {
        session = null;
        enabled.set(false);
        paused.set(true);

        synchronized (pendingTasks) {
            for (int i = 0; i < pendingTasks.size(); i++) {
                if (pendingTasks.get(i) != null) {
                    pendingTasks.get(i).cancel(true);
                }
            }
            if (retryTask != null && !retryTask.isDone()) {
                retryTask.cancel(false);
            }

            pendingTasks.clear();
        }
        scheduler.shutdownNow();

        if (adCallback != null
            && adCallback.getAdView() != null) {
            if (hierarchyListener != null) {
                hierarchyListener.detach();
                hierarchyListener = null;
            }
            adCallback.getAdView().setOnHierarchyChangeListener(null);
        }

        // Puts the original clients back and drops the view, closing ports on newer WebViews.
        resetAsync(true);
        adCallback = null;
    }
}
