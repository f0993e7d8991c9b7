/*
 * Turns dp values into pixels using the context's display metrics, and tells whether a permission
 * is granted to the calling process or to this app.
 */
package com.tappx.ads;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.TypedValue;

/**
 * Density-independent pixel conversion and permission checks for the SDK's views and services.
 */
public final class DimensionUtils {

    private DimensionUtils() {
    }

    public static float dipsToPx(float dips, Context context) {
        // This scales by the display density, so at density 2.0, 1.5 dp gives 3.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, context.getResources().getDisplayMetrics());
    }

    /**
     * Rounded to the nearest pixel.
     */
    public static int dpToPx(float dips, Context context) {
        return Math.round(dipsToPx(dips, context));
    }

    public static int toPx(int dips, Context context) {
        // Gives the same result as dpToPx; the int is widened to float first.
        return dpToPx(dips, context);
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
