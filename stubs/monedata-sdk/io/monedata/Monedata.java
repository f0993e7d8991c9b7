// Stand-in for the Monedata SDK (io.monedata, not served here): a data-monetisation service that
// can't be reached from this build. It keeps the state the app sets and never becomes ready.
package io.monedata;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class Monedata {
    private static boolean started;
    private static boolean backgroundLocation;

    private Monedata() {
    }

    public static void initialize(Context context, String assetKey, boolean start, Function1<Boolean, Unit> onReady) {
        started = start;
        onReady.invoke(false);
    }

    public static void stop(Context context) {
        started = false;
    }

    public static void enableBackgroundLocation(Context context, boolean enabled) {
        backgroundLocation = enabled;
    }

    public static final class Consent {
        private static boolean granted;

        private Consent() {
        }

        public static void set(Context context, boolean value) {
            granted = value;
        }
    }
}
