package com.garlano.mytunerlib.diagnostics.filters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A receiver that hands each broadcast's intent to {@link #handle(Intent)}.
 */
public abstract class BaseTunerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            handle(intent);
        }
    }

    public abstract void handle(Intent intent);
}
