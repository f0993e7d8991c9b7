/*
 * Loads an ad by sending a server request through a RequestManager2 and letting listener objects,
 * given this loader, drive the next steps through the static helpers. start stores the callback
 * and creates a BannerLoader before sending, and keeps the returned handle so destroy can cancel
 * the request. On a response, applyTimeout sets the timeout and deliver records tracking data,
 * then passes the response and stored callback to the BannerLoader. A nested factory builds
 * loaders that share one host and request manager.
 */
package com.tappx.ads;

import android.content.Context;

public class AdLoader2 extends BaseLoader {

    private BannerLoader bannerLoader;

    private BaseLoader.Callback callback;

    private RequestManager2.RequestHandle subscription;
    private final RequestManager2 source;

    // Accessors used by the request listeners
    public static void handleResponse(AdLoader2 loader, AdResponse response) {
        loader.applyTimeout(response);
    }

    public static void deliverResponse(AdLoader2 loader, AdResponse response) {
        loader.deliver(response);
    }

    public static BaseLoader.Callback getCallback(AdLoader2 loader) {
        return loader.callback;
    }

    @Override
    public void load(Context context, Callback callback, AdResponseData adResponseData) {
        ViewabilityTracker.validate(adResponseData);

        // load validates the response data, then starts with no request info, so send receives
        // null.
        start(context, callback, null);
    }

    public void start(Context context, BaseLoader.Callback callback, AdServerRequest adRequestInfo) {
        Logger2.log("7qjY7245E0dfSy30XptPQ6Kjsb63PLX1qtOqZ64iM50");
        // The callback and bannerLoader are set before send, because a listener may call deliver
        // or getCallback, which read them.
        this.callback = callback;
        bannerLoader = new BannerLoader(context);

        subscription = source.send(
                adRequestInfo,
                new LoadSuccessListener(this),
                new LoadErrorListener(this)
        );
    }

    @Override
    public void destroy() {
        // Each part is released only if start created it.
        if (subscription != null) source.cancel(subscription);
        if (bannerLoader != null) bannerLoader.destroy();
        this.bannerLoader = null;
    }

    @Override
    public long getTimeout(AdResponseData adResponseData) {
        ViewabilityTracker.validate(adResponseData);

        return fetchTimeout(null);
    }

    private void applyTimeout(AdResponse response) {
        // A timeout of zero or less falls back to the default; for example, 0 gives
        // DEFAULT_TIMEOUT, while 5000 is used as is.
        int timeout = DefaultValues.DEFAULT_TIMEOUT;
        if (response.getTimeout() > 0) timeout = response.getTimeout();
        setTimeout(timeout);
    }

    private void deliver(AdResponse response) {
        // Tracking is recorded before the response is handed to the banner loader.
        getTracker().track(response.getTrackingData());
        bannerLoader.deliver(response, callback);
    }

    public static final class AdLoaderFactory implements BaseLoader.Factory {

        private final AdContext host;
        private final RequestManager2 source;

        public AdLoaderFactory(AdContext host, RequestManager2 source) {
            this.host = host;
            this.source = source;
        }

        @Override
        public boolean canHandle(AdResponseData adResponseData) {
            // Returns false for every input.
            return false;
        }

        @Override
        public BaseLoader create() {
            return new AdLoader2(host, source);
        }
    }

    public long fetchTimeout(AdServerRequest adRequestInfo) {
        throw null;
    }

    public AdLoader2(AdContext host, RequestManager2 source) {
        super(host);
        this.source = source;
    }
}
