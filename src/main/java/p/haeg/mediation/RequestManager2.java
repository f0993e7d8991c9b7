/*
 * Sends HTTP requests for BaseRequest objects on a background executor and keeps failed but
 * retryable ones in a shared pending map for later retry. request and requestSync first pass
 * through shouldSkip, which parks the request instead of sending it when the manager is not
 * initialized or isCacheValid fails. createPair builds the callable and the listener that routes
 * each response to the request's handler. refresh runs every minute and on demand from clear and
 * installTls; it copies the pending map and resends each still-eligible request with staggered
 * delays through requestWithDelay. Every access to pending goes through the static lock.
 */
package p.haeg.mediation;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AppHarbr;
import com.google.android.gms.security.ProviderInstaller;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.SSLContext;

public class RequestManager2 {

    public static RequestManager2 instance;
    public static final Object lock = new Object();
    /**
     * Requests waiting for a retry, keyed by request id; guarded by lock and, being static, shared
     * by every instance.
     */
    public static final Map<UUID, BaseRequest<?>> pending = new HashMap<>();
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Wraps refresh so that the same task is scheduled by scheduleRefresh, clear and installTls.
     */
    public final CallableTask executor = new CallableTask(this::refresh);

    private static final String REQUEST_TLS_VERSION = "TLSv1.2";

    public RequestManager2() {
        // The constructor marks the manager initialized and starts the repeating refresh cycle at
        // once.
        initialized.set(true);
        scheduleRefresh();
    }

    /**
     * Double-checked creation on the class monitor, so concurrent first calls share one instance.
     */
    public static RequestManager2 getInstance() {
        if (instance == null) {
            synchronized (RequestManager2.class) {
                if (instance == null) {
                    instance = new RequestManager2();
                }
            }
        }
        return instance;
    }

    public <T> void request(@NonNull BaseRequest<T> request) {
        if (shouldSkip(request)) {
            return;
        }
        try {
            Pair<HttpRequestCallable<T>, ActivityCallback<JsonResponse<T>>> data = createPair(request);
            // Dispatched on the background looper; any exception from building or submitting is
            // logged and reported rather than thrown.
            ThreadManager.getInstance().getExecutor().execute(data.first, data.second, LooperMode.BACKGROUND);
        } catch (Exception e) {
            ErrorLogger.log(e);
            CrashReporter2.INSTANCE.report(e, "saved_exception", ErrorType.SDK_EXCEPTION, "exception", null);
        }
    }

    public <T> void requestSync(@NonNull BaseRequest<T> request) throws Exception {
        if (shouldSkip(request)) {
            return;
        }
        Pair<HttpRequestCallable<T>, ActivityCallback<JsonResponse<T>>> data = createPair(request);
        // Runs the callable on the calling thread and feeds its result straight into the same
        // listener that request uses; exceptions from call propagate to the caller.
        data.second.onComplete(data.first.call());
    }

    /**
     * Resets every pending request under lock, then schedules one immediate refresh with zero
     * delay and no repetition.
     */
    public void clear() {
        synchronized (lock) {
            for (Map.Entry<UUID, BaseRequest<?>> pair : pending.entrySet()) {
                pair.getValue().reset();
            }
        }
        ThreadManager.getInstance().getExecutor().scheduleRepeating(executor, RequestManager2::handleError, 0, TimeUnit.MILLISECONDS, false, LooperMode.BACKGROUND);
    }

    /**
     * Both skip paths park the request via storeEntry, which keeps it only if it is retryable, so
     * refresh can resend it later.
     */
    public final <T> boolean shouldSkip(@NonNull BaseRequest<T> request) {
        if (!initialized.get()) {
            storeEntry(request);
            return true;
        }
        if (!isCacheValid(request)) {
            storeEntry(request);
            return true;
        }
        return false;
    }

    public final <T> Pair<HttpRequestCallable<T>, ActivityCallback<JsonResponse<T>>> createPair(@NonNull BaseRequest<T> request) {
        AdRequest2<T> adRequest = request.createLoader();
        HttpRequestCallable<T> httpRequestCallable = new HttpRequestCallable<>(adRequest, request.getDataClass());
        // No response counts a failure, parks the request and reports error code 10000. An OK
        // response delivers the body and parsed value, then destroys the request. Any other status
        // reports its code and body, then ends the request on a client error or when no retries
        // remain; otherwise it counts a failure and parks the request.
        ActivityCallback<JsonResponse<T>> httpRequestListener = response -> {
            if (response == null) {
                request.incrementFailures();
                storeEntry(request);
                adRequest.getResponseHandler().onError(adRequest.getUrlString(), 10000, "From some reason no Http Response");
                return;
            }
            if (response.isOk()) {
                ((HttpCallback<T>) adRequest.getResponseHandler()).onSuccess(response.getBody(), adRequest.getUrlString(), response.getParsed());
                adRequest.clearResponseHandler();
                request.destroy();
            } else {
                adRequest.getResponseHandler().onError(adRequest.getUrlString(), response.getStatusCode(), response.getBody());
                if (response.isClientError() || !request.canRetry()) {
                    adRequest.clearResponseHandler();
                    request.destroy();
                } else {
                    request.incrementFailures();
                    storeEntry(request);
                }
            }
        };
        return new Pair<>(httpRequestCallable, httpRequestListener);
    }

    // No-op listener for the periodic refresh task.
    public static void handleResult(Object result) {
    }

    // No-op listener for the refresh task scheduled by clear().
    public static void handleError(Object result) {
    }

    private void refresh() {
        // The map is copied under lock so that sending happens outside it; an empty map or a
        // missing required permission ends the pass.
        Map<UUID, BaseRequest<?>> requestCopy = new HashMap<>();
        synchronized (lock) {
            if (pending.isEmpty()) return;
            requestCopy.putAll(pending);
        }
        if (!AppUtils.hasPermission(AppHarbr.getContext(), SdkPermission.REQUIRED.getValue())) {
            return;
        }
        int count = 0;
        for (Map.Entry<UUID, BaseRequest<?>> pair : requestCopy.entrySet()) {
            if (!pair.getValue().canRetry() || !isCacheValid(pair.getValue())) {
                continue;
            }
            // Delays grow by 250 ms per request actually scheduled, starting at 500 ms, so the
            // third eligible request (count 2) waits 1000 ms; each is sent once and not repeated.
            requestWithDelay(pair.getValue(), 500 + (count * 250L), TimeUnit.MILLISECONDS, false);
            count++;
        }
    }

    public final void scheduleRefresh() {
        // Scheduled with a one-minute delay and repetition on, with the handleResult listener.
        ThreadManager.getInstance().getExecutor().scheduleRepeating(executor, RequestManager2::handleResult, 1, TimeUnit.MINUTES, true, LooperMode.BACKGROUND);
    }

    /**
     * Unlike createPair's listener, this one removes the entry from pending on success, on a
     * client error and when retries run out. It destroys the request only when isRepeat is false.
     */
    public <T> void requestWithDelay(@NonNull BaseRequest<T> request, long delay, @NonNull TimeUnit timeUnit, boolean isRepeat) {
        AdRequest2<T> adRequest = request.createLoader();
        ThreadManager.getInstance().getExecutor().scheduleRepeating(
                new HttpRequestCallable<>(adRequest, request.getDataClass()),
                response -> {
                    if (response == null) {
                        request.incrementFailures();
                        if (!request.canRetry()) {
                            // A missing response counts as a failure; the entry is dropped only
                            // once canRetry turns false, and otherwise it stays pending for the
                            // next refresh.
                            removeEntry(request.getRequestId());
                        }
                        adRequest.getResponseHandler().onError(adRequest.getUrlString(), 10000, "From some reason no Http Response");
                        if (!isRepeat) {
                            adRequest.clearResponseHandler();
                            request.destroy();
                        }
                        return;
                    }
                    if (response.isOk()) {
                        removeEntry(request.getRequestId());
                        adRequest.getResponseHandler().onSuccess(response.getBody(), adRequest.getUrlString(), response.getParsed());
                        if (!isRepeat) {
                            adRequest.clearResponseHandler();
                            request.destroy();
                        }
                    } else {
                        adRequest.getResponseHandler().onError(adRequest.getUrlString(), response.getStatusCode(), response.getBody());
                        if (response.isClientError() || !request.canRetry()) {
                            if (!isRepeat) {
                                adRequest.clearResponseHandler();
                                request.destroy();
                            }
                            removeEntry(request.getRequestId());
                        } else {
                            request.incrementFailures();
                            storeEntry(request);
                        }
                    }
                }, delay, timeUnit, isRepeat, LooperMode.BACKGROUND);
    }

    /**
     * Null ids are ignored; an existing entry is destroyed before removal, and an unknown id
     * changes nothing.
     */
    public final void removeEntry(@Nullable UUID uuid) {
        if (uuid == null) return;
        synchronized (lock) {
            if (pending.containsKey(uuid)) {
                pending.get(uuid).destroy();
                pending.remove(uuid);
            }
        }
    }

    public final <T> void storeEntry(@NonNull BaseRequest<T> request) {
        synchronized (lock) {
            // Non-retryable requests are never stored; a request whose id is already present
            // replaces the earlier one.
            if (!request.isRetryable()) return;
            pending.put(request.getRequestId(), request);
        }
    }

    public final <T> boolean isCacheValid(@NonNull BaseRequest<T> request) {
        // When the AppHarbr manager reports initialized, every request passes; before that, the
        // request's isExpired result decides.
        if (AppHarbrManager.INSTANCE.getInitialized().get()) return true;
        return request.isExpired();
    }

    public final void installTls(Context context) {
        // Only probes TLS 1.2 support; the provider update runs either way.
        try {
            SSLContext.getInstance(REQUEST_TLS_VERSION);
        } catch (NoSuchAlgorithmException e) {
        }
        // Asks Play services to update the security provider. On success the manager is marked
        // initialized and refresh runs once after 1 ms with no listener; a failed install leaves
        // the state unchanged.
        ProviderInstaller.installIfNeededAsync(context.getApplicationContext(), new ProviderInstaller.ProviderInstallListener() {
            @Override
            public void onProviderInstalled() {
                initialized.set(true);
                ThreadManager.getInstance().getExecutor().scheduleRepeating(executor, null, 1, TimeUnit.MILLISECONDS, false, LooperMode.BACKGROUND);
            }

            @Override
            public void onProviderInstallFailed(int errorCode, Intent detail) {
            }
        });
    }
}
