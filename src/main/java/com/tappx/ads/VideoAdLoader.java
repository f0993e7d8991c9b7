/*
 * Loads a video ad through RequestManager2 and then plays it with an AdController. startLoad sends
 * the request with a success callback and an error callback. Both of them clear loadTask; success
 * passes the unit to processResponse, and failure reports NO_FILL to the listener. processResponse
 * sets the timeout, stores the ad info on the session and starts the player.
 */
package com.tappx.ads;

import android.content.Context;

public class VideoAdLoader extends AdPresenter {

    private final RequestManager2 loader;
    private AdController player;
    private RendererListener listener;
    private RequestManager2.RequestHandle loadTask;

    public VideoAdLoader(AdContext context, RequestManager2 loader) {
        super(context);
        this.loader = loader;
    }

    /**
     * Static accessors that let the load callbacks reach this loader's private state.
     */
    public static RequestManager2.RequestHandle setLoadTask(VideoAdLoader owner, RequestManager2.RequestHandle loadTask) {
        owner.loadTask = loadTask;
        return loadTask;
    }

    public static void deliverResponse(VideoAdLoader owner, CacheableAdUnit ad) {
        owner.processResponse(ad);
    }

    public static RendererListener getListener(VideoAdLoader owner) {
        return owner.listener;
    }

    @Override
    public long getWaitTime(AdUnit ad) {
        ViewabilityTracker.validate(ad);
        return computeWaitTime(null);
    }

    @Override
    public void load(Context context, RendererListener listener, AdUnit ad) {
        ViewabilityTracker.validate(ad);
        startLoad(context, listener, null);
    }

    /**
     * Stops playback and cancels any load still in flight, so a late response does not reach a
     * destroyed loader.
     */
    @Override
    public void destroy() {
        if (player != null) {
            player.stop();
        }

        if (loadTask != null) {
            loader.cancel(loadTask);
        }

        player = null;
    }

    @Override
    public void resume() {
        if (player != null) {
            player.pause();
        }
    }

    public void startLoad(Context context, RendererListener listener, LoadConfig adParams) {
        Logger2.log("EecDzDUbtS5qsctGaW8eD9qka7saamJrDJfaB/3470s");
        this.listener = listener;
        // The player is created before the request is sent, because processResponse calls it when
        // the response arrives.
        this.player = new AdController(context);

        loadTask = this.loader.request(adParams, 
                new LoadSuccessCallback(this),
                new LoadErrorCallback(this)
        );
    }

    private void processResponse(CacheableAdUnit ad) {
        applyTimeout(ad);
        getSession().setAdInfo(ad.getAdInfo());
        player.start(ad, listener, this);
    }

    private void applyTimeout(CacheableAdUnit ad) {
        // A TTL of zero or less falls back to the default, so a TTL of 0 uses
        // Defaults.DEFAULT_TIMEOUT and a TTL of 5000 uses 5000.
        int timeoutMs = ad.getTtl() > 0 ? ad.getTtl() : Defaults.DEFAULT_TIMEOUT;
        setTimeout(timeoutMs);
    }

    public long computeWaitTime(LoadConfig adParams) {
        throw null;
    }

    /**
     * Creates loaders that share one context and request manager. accepts returns false for every
     * ad unit.
     */
    public static class LoaderFactory implements RendererCandidate {

        private final AdContext context;
        private final RequestManager2 loader;

        public LoaderFactory(AdContext context, RequestManager2 loader) {
            this.context = context;
            this.loader = loader;
        }

        @Override
        public boolean accepts(AdUnit ad) {
            return false;
        }

        @Override
        public AdPresenter create() {
            return new VideoAdLoader(context, loader);
        }
    }

}
