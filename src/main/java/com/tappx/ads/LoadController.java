/*
 * Presents cacheable ad units. The factory claims any `CacheableAdUnit` and creates a controller
 * sharing its `AdContext`. Loading first records the unit's tracking data, then starts an
 * `AdController` that reports back to the given listener. Stop and pause are forwarded only once a
 * load has begun. The timeout is the unit's TTL when positive, or a default otherwise.
 */
package com.tappx.ads;

import android.content.Context;

public class LoadController extends AdPresenter
{
    public static class LoaderFactory implements AdPresenter.RendererCandidate
    {
        @Override
        public boolean canHandle(AdUnit adunit)
        {
            return adunit instanceof CacheableAdUnit;
        }

        @Override
        public AdPresenter create()
        {
            return new LoadController(host);
        }

        private final AdContext host;

        public LoaderFactory(AdContext adcontext)
        {
            host = adcontext;
        }
    }


    /**
     * Null until `loadAd` runs. Each load replaces it with a new controller.
     */
    private AdController adLoader;

    @Override
    public long getTimeout(AdUnit adunit)
    {
        // The cast relies on `canHandle` having accepted the unit as a `CacheableAdUnit`.
        return resolveTimeout((CacheableAdUnit) adunit);
    }

    @Override
    public void load(Context context, AdPresenter.RendererListener rendererListener, AdUnit adUnit)
    {
        this.loadAd(context, rendererListener, (CacheableAdUnit)adUnit);
    }

    /**
     * Example: a TTL of 30 returns 30. A TTL of 0 or less falls back to `AdDefaults.DEFAULT_TTL`.
     */
    public long resolveTimeout(CacheableAdUnit cacheableadunit)
    {
        int i = cacheableadunit.getTtl();
        if (i > 0)
        {
            return i;
        } else
        {
            return AdDefaults.DEFAULT_TTL;
        }
    }

    public LoadController(AdContext adcontext)
    {
        super(adcontext);
    }

    public void loadAd(Context context, AdPresenter.RendererListener presenterlistener, CacheableAdUnit cacheableadunit)
    {
        getTracker().track(cacheableadunit.getTrackingData());
        adLoader = new AdController(context);
        adLoader.start(cacheableadunit, presenterlistener, this);
    }

    @Override
    public void stop()
    {
        // The null check makes stop before any load a no-op.
        if (adLoader != null)
        {
            adLoader.stop();
        }
    }

    @Override
    public void pause()
    {
        if (adLoader != null)
        {
            adLoader.pause();
        }
    }

}
