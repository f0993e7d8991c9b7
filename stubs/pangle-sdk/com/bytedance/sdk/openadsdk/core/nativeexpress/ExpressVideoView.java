// Stand-in for the Pangle SDK (com.pangle.global:pag-sdk): only the members the ad-quality code calls; it loads no ad.
package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.content.Context;
import android.widget.FrameLayout;

public class ExpressVideoView extends FrameLayout {
    private boolean quiet;

    public ExpressVideoView(Context context) {
        super(context);
    }

    public void setIsQuiet(boolean quiet) {
        this.quiet = quiet;
    }
}
