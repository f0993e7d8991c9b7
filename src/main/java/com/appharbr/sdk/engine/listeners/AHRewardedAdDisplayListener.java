package com.appharbr.sdk.engine.listeners;

import android.app.Activity;
import android.app.Dialog;
import com.appharbr.sdk.engine.AdSdk;

/** Told which activity or dialog shows a rewarded ad. */
public interface AHRewardedAdDisplayListener {
    void onRewardedAdDisplayedByActivity(Activity activity, AdSdk adNetwork, String adUnitId);

    void onRewardedAdDisplayedByDialog(Dialog dialog, AdSdk adNetwork, String adUnitId);
}
