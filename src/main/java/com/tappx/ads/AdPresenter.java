package com.tappx.ads;

import android.content.Context;

/**
 * A loaded ad, ready to be shown once. Before that it loads for one ad unit (its id) and tells
 * its RendererListener how that goes; a RendererCandidate makes the presenters of the units it
 * can handle.
 */
public abstract class AdPresenter {

    private final AdContext tracker;
    private AdUnit unit;

    protected AdPresenter(AdContext tracker) {
        this.tracker = tracker;
    }

    public abstract void load(Context context, RendererListener listener, AdUnit unit);

    /** Loads for the unit, which becomes this presenter's id. */
    public void show(Context context, RendererListener listener, AdResponseData data) {
        unit = (AdUnit) data;
        load(context, listener, unit);
    }

    public AdResponseData getId() {
        return unit;
    }

    /** How long the loaded ad stays showable, in milliseconds; 0: no limit of its own. */
    public long getExpiry(AdUnit unit) {
        return 0;
    }

    public AdContext getTracker() {
        return tracker;
    }

    /** Shows the ad. */
    public abstract void refresh();

    public abstract void destroy();

    public interface RendererListener {

        void onLoaded(AdPresenter presenter);

        void onFailed(AdErrorCode error);

        void onOpened();

        void onClicked();

        void onClosed();
    }

    public interface RendererCandidate {

        boolean canHandle(AdUnit unit);

        AdPresenter create();
    }
}
