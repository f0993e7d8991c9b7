package com.tappx.ads;

import android.content.Context;
import android.widget.TextView;

/**
 * A text button of the ad overlays; its look is set by the controller that owns it. The video
 * ad's call-to-action bar is one with its own CloseButton controller (placed by the video view,
 * shown at show(), hidden after the video when autoHide unless it has social actions).
 */
public class TextButton extends TextView {
    private CloseButton controller;

    public TextButton(Context context) {
        super(context);
    }

    public TextButton(Context context, int anchorId, boolean autoHide, boolean enabled) {
        super(context);
        controller = new CloseButton(context, this, anchorId, autoHide, enabled);
    }

    public void setHasSocialActions(boolean hasSocialActions) {
        controller.setForceVisible(hasSocialActions);
    }

    public void onVideoComplete() {
        controller.close();
    }

    public void show() {
        controller.show();
    }
}
