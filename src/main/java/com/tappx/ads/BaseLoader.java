package com.tappx.ads;

import android.content.Context;
import android.view.View;

/**
 * A loader of one ad view: it loads for an ad's data within a timeout, tracks through its ad
 * context, and its callback hears how the load and the shown ad go.
 */
public abstract class BaseLoader {

    private final AdContext host;
    private int timeout = DefaultValues.DEFAULT_TIMEOUT;
    private AdResponseData source;

    protected BaseLoader(AdContext host) {
        this.host = host;
    }

    public abstract void load(Context context, Callback callback, AdResponseData adResponseData);

    /**
     * Loads for the ad data, which becomes this loader's source.
     */
    public void show(Context context, Callback callback, AdResponseData adResponseData) {
        source = adResponseData;
        load(context, callback, adResponseData);
    }

    public AdResponseData getSource() {
        return source;
    }

    public abstract void destroy();

    /**
     * How long a load may take, in milliseconds.
     */
    public long getTimeout(AdResponseData adResponseData) {
        return timeout;
    }

    protected void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public AdContext getTracker() {
        return host;
    }

    /**
     * Makes the loaders of the ad data it can handle.
     */
    public interface Factory {

        boolean canHandle(AdResponseData adResponseData);

        BaseLoader create();
    }

    /**
     * The events of one loader's ad view.
     */
    public interface Callback {

        void onViewReady(View view);

        void onFailed(AdErrorCode error);

        void onImpression();

        void onClicked();

        void onClosed();

        void onLoaded();
    }
}
