/*
 * An immutable snapshot of device and display properties, together with a provider that gathers
 * them. DeviceInfoProvider.collect reads the locale language, Build fields and the default
 * display's metrics on every call. It derives an orientation code from width against height and
 * takes the region code from an IdentifierProvider. getInstance keeps one process-wide provider,
 * built from the application context of the first caller.
 */
package com.tappx.ads;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.Locale;

public final class DeviceInfo2 {
    /**
     * Holds scaledDensity converted with String.valueOf, so a scale of 2 becomes "2.0".
     */
    public final String density;
    public final int height;
    public final String language;
    public final String manufacturer;
    public final String model;
    /**
     * Holds the code from compareSizes: 0 for square, 1 for portrait, 2 for landscape.
     */
    public final int orientation;
    public final String osVersion;
    public final String platform;
    public final String product;
    public final String regionCode;
    public final int width;

    public DeviceInfo2(String language, String manufacturer, String model, String product, String platform, String osVersion, int width, int height, int orientation, String density, String regionCode) {
        this.language = language;
        this.manufacturer = manufacturer;
        this.model = model;
        this.product = product;
        this.platform = platform;
        this.osVersion = osVersion;
        this.width = width;
        this.height = height;
        this.orientation = orientation;
        this.density = density;
        this.regionCode = regionCode;
    }

    public static class DeviceInfoProvider {
        private static volatile DeviceInfoProvider instance;
        private final Context context;
        private final IdentifierProvider identityProvider;

        // 0 when square, 1 when taller than wide, 2 when wider than tall
        private int compareSizes(int width, int height) {
            if (width == height) {
                return 0;
            }
            // For example, 1080 by 1920 pixels gives 1, and 1920 by 1080 gives 2.
            return width < height ? 1 : 2;
        }

        public DeviceInfoProvider(Context context) {
            this(context, new IdentifierProvider(context));
        }

        public DeviceInfoProvider(Context context, IdentifierProvider identityProvider) {
            this.context = context;
            this.identityProvider = identityProvider;
        }

        public static final DeviceInfoProvider getInstance(Context context) {
            // The volatile field lets the unlocked first check see a fully built instance, and the
            // second check inside the lock stops two threads from each creating one. Contexts
            // passed by later callers are ignored.
            if (instance == null) {
                synchronized (DeviceInfoProvider.class) {
                    if (instance == null) {
                        // Storing the application context means the singleton never holds a
                        // caller's activity context.
                        instance = new DeviceInfoProvider(context.getApplicationContext());
                    }
                }
            }
            return instance;
        }

        public DeviceInfo2 collect() {
            String localeLanguage = getLocaleLanguage();
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            String product = Build.PRODUCT;
            String osVersion = Build.VERSION.RELEASE;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager) this.context.getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            int orientation = compareSizes(width, height);
            String density = String.valueOf(displayMetrics.scaledDensity);
            String regionCode = this.identityProvider.getRegionCode();
            String platform = "android";
            return new DeviceInfo2(localeLanguage, manufacturer, model, product, platform, osVersion, width, height, orientation, density, regionCode);
        }

        private String getLocaleLanguage() {
            Locale locale = Locale.getDefault();
            if (locale != null) {
                return locale.getLanguage();
            }
            // This is reached only when Locale.getDefault() returns null. The normal path returns
            // a bare language code such as "en", while this fallback also includes a region.
            return "en-us";
        }
    }
}
