package com.tappx.ads;

import android.Manifest;
import android.content.Context;

public final class ContextUtils {

    private ContextUtils() {
    }

    /** Ads load only in an app that may use the network. */
    public static boolean isSupported(Context context) {
        return context != null && DimensionUtils.hasPermission(context, Manifest.permission.INTERNET);
    }
}
