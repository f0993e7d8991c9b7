/*
 * Click handler for the video ad's close button; it reports finish to the owning view's listener.
 */
package com.tappx.ads;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {

    public final VideoAdView owner;

    public CloseClickListener(VideoAdView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.getListener().onFinish();
    }
}
