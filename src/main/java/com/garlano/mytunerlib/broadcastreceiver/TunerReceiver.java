/*
 * BaseTunerReceiver subclass whose handle override makes a single call to
 * FeatureToggles.isFeatureEnabled and reads nothing from the intent.
 */
package com.garlano.mytunerlib.broadcastreceiver;

import android.content.Intent;

import com.garlano.mytunerlib.diagnostics.filters.BaseTunerReceiver;
import com.garlano.mytunerlib.sync3.FeatureToggles;

public final class TunerReceiver extends BaseTunerReceiver {
    @Override
    public final void handle(Intent intent) {
        FeatureToggles.isFeatureEnabled();
    }
}
