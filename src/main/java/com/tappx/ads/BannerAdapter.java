package com.tappx.ads;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The VAST loader's device: the screen of the given context.
 */
public class BannerAdapter extends AdSettings2 {
    private final DisplayMetrics metrics;

    public BannerAdapter(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    @Override
    public int getScreenWidth() {
        return metrics.widthPixels;
    }

    @Override
    public int getScreenHeight() {
        return metrics.heightPixels;
    }
}
