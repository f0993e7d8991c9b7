package com.tappx.ads;

import android.view.View;

/**
 * Loads an ad view for the ad units it is given (a BaseController); the listener hears the view
 * and its events, with the unit (source) they belong to.
 */
public interface ViewAdLoader {

    void setListener(Listener listener);

    boolean load(android.content.Context context, AdResponseData data);

    interface Listener {

        void onLoaded(AdResponseData source, View view);

        void onImpression(AdResponseData source);

        void onClicked(AdResponseData source);

        void onClosed(AdResponseData source);

        void onFailed(AdErrorCode error);
    }
}
