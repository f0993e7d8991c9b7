package com.tappx.ads;

import android.view.View;

import com.iab.omid.library.tappx.adsession.AdSession;

/**
 * An Open Measurement session over one ad view, for the SDK's partner; each kind of ad builds its
 * own session.
 */
public abstract class BaseOmidSession {

    protected final ContextProvider contextProvider;
    protected final View adView;

    protected BaseOmidSession(ContextProvider contextProvider, View adView) {
        this.contextProvider = contextProvider;
        this.adView = adView;
    }

    public abstract AdSession createAdSession();
}
