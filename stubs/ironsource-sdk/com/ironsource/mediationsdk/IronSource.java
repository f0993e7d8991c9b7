// Stand-in for the ironSource SDK (com.ironsource.sdk:mediationsdk): keeps the consent flag, serves no ad.
package com.ironsource.mediationsdk;

import android.app.Activity;

public final class IronSource {
    private static Boolean consent;
    private static Activity resumedActivity;

    private IronSource() {}

    public static void setConsent(boolean consent) { IronSource.consent = consent; }

    public static void onResume(Activity activity) { resumedActivity = activity; }

    public static void onPause(Activity activity) {
        if (resumedActivity == activity) resumedActivity = null;
    }
}
