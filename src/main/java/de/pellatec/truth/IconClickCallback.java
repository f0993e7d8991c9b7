package de.pellatec.truth;

import android.content.Context;

import com.tappx.ads.ErrorReporter;
import com.tappx.ads.IconConfig;
import com.tappx.ads.VastVideoController;

/**
 * A tap on a VAST video's icon (the Tappx SDK's EndCardWebView click, under the name its caller
 * gives): the icon's click trackers go out with the playhead and its click-through opens.
 */
public final class IconClickCallback implements com.tappx.ads.EndCardWebView.ClickCallback {
    private final VastVideoController controller;
    private final IconConfig icon;
    private final Context context;

    public IconClickCallback(VastVideoController controller, IconConfig icon, Context context) {
        this.controller = controller;
        this.icon = icon;
        this.context = context;
    }

    @Override
    public void onClick() {
        ErrorReporter.report(icon.clickTrackers, null, Integer.valueOf(controller.getPlaybackPosition()),
                controller.getPageUrl(), context);
        if (icon.clickThrough != null) {
            icon.clickHandler.open(context, icon.clickThrough);
        }
    }
}
