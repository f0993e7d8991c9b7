// Stand-in for the myTarget SDK (com.my.target:mytarget-sdk): its banner view, only what the ad-quality code names; it loads no ad.
package com.my.target.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class MyTargetView extends FrameLayout {

    public MyTargetView(Context context) {
        super(context);
    }
}
