package com.tappx.ads;

import android.view.View;

/**
 * A loader of one mediated ad view; its callback hears how the load and the shown ad go.
 */
public abstract class BaseLoader {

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
