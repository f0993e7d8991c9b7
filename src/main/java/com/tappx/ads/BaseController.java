package com.tappx.ads;

import android.content.Context;

import java.util.Iterator;

/**
 * The waterfall over an ad server answer: its ad units are offered in turn to the subclass's
 * loaders (load) until one loads (onAdapterLoaded); a unit no loader takes, or whose load fails
 * (onAdapterFailed), passes to the next; when none is left the subclass hears NO_FILL (onError),
 * as it hears the request's own errors.
 */
public abstract class BaseController implements LoaderListener {

    private AdLoader3 loader;
    private Context context;
    private Iterator<?> units;

    /** Starts a loader for the unit; false when none can handle it. */
    public abstract boolean load(Context context, AdResponseData data);

    public abstract void onError(AdErrorCode error);

    public abstract void cancelCurrent();

    public abstract void cancelPending();

    public abstract void cancelLoad();

    /** Asks the ad server (the setting tappx.server.url) and runs the waterfall over its answer. */
    public void load(Context context, AdLoadRequest request) {
        this.context = context;
        if (loader == null) {
            loader = AdLoaderProvider.getInstance(context).createLoader();
            loader.setListener(this);
        }
        loader.load(null, null, request.format, request.request);
    }

    @Override
    public void onSuccess(AdResponse response) {
        units = response.getAds().iterator();
        next();
    }

    public void onAdapterLoaded() {
        units = null;
    }

    public void onAdapterFailed() {
        next();
    }

    private void next() {
        Iterator<?> pending = units;
        while (pending != null && pending.hasNext()) {
            Object unit = pending.next();
            if (unit instanceof AdResponseData && load(context, (AdResponseData) unit)) {
                return;
            }
        }
        units = null;
        onError(AdErrorCode.NO_FILL);
    }

    public void cancel() {
        if (loader != null) {
            loader.cancelPendingRequest();
        }
        units = null;
        cancelLoad();
    }

    public void destroy() {
        cancel();
        cancelPending();
        if (loader != null) {
            loader.destroy();
            loader = null;
        }
    }
}
