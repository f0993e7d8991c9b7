/*
 * Loads CacheableAdUnit entries: LoaderFactory accepts only that type and creates a LoaderTask,
 * whose load tracks the unit's start event and passes the unit to a new CacheableAdLoader. The
 * base-class overrides cast the generic AdUnit, so they rely on the factory's type check.
 * computeDelay prefers the unit's TTL, and release destroys the current loader and clears the
 * field.
 */
package com.tappx.ads;

import android.content.Context;

public final class LoaderTask extends BaseLoader {

    private CacheableAdLoader loader;

    public LoaderTask(AdContext context) {
        super(context);
    }

    @Override
    public long computeDelay(AdUnit adUnit) {
        return computeDelay((CacheableAdUnit) adUnit);
    }

    @Override
    public void load(Context context, BaseLoader.AdapterListener listener, AdUnit adUnit) {
        load(context, listener, (CacheableAdUnit) adUnit);
    }

    public void load(Context context, BaseLoader.AdapterListener listener, CacheableAdUnit adUnit) {
        getTracker().track(adUnit.getStartEvent());
        // Each load replaces the field, so release reaches only the most recent loader.
        loader = new CacheableAdLoader(context);
        loader.load(adUnit, listener);
    }

    public long computeDelay(CacheableAdUnit adUnit) {
        // a positive value from the ad unit replaces the default delay
        int ttl = adUnit.getTtl();
        if (ttl > 0) {
            return ttl;
        }
        // For example, a TTL of 30 returns 30, while 0 defers to BaseLoader.
        return super.computeDelay(adUnit);
    }

    @Override
    public void release() {
        if (loader != null) {
            loader.destroy();
        }
        loader = null;
    }

    public static final class LoaderFactory implements BaseLoader.AdapterFactory {

        private final AdContext context;

        public LoaderFactory(AdContext context) {
            this.context = context;
        }

        @Override
        public boolean supports(AdUnit adUnit) {
            return adUnit instanceof CacheableAdUnit;
        }

        @Override
        public BaseLoader create() {
            return new LoaderTask(context);
        }
    }
}
