// Stand-in for com.inmobi.monetization:inmobi-ads (not served here): InMobiBanner, a banner view
// that loads nothing.
package com.inmobi.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class InMobiBanner extends RelativeLayout {
    public InMobiBanner(Context context, long placementId) {
        super(context);
    }
}
