package com.garlano.mytunerlib.data.impl;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.garlano.mytunerlib.broadcastreceiver.InterestReceiver;

/**
 * Builds the broadcast PendingIntent used for auto start.
 */
public abstract class AutoStartScheduler {

    public static PendingIntent createAutoStartIntent(Context context, int requestCode) {
        Context cntx = context;
        int code = requestCode;
        // The intent names its receiver explicitly, so it is delivered only to InterestReceiver in
        // this app.
        Intent explicitIntent = new Intent("auto_start").setComponent(new ComponentName(cntx.getApplicationContext(), InterestReceiver.class));
        // This is PendingIntent.FLAG_UPDATE_CURRENT, so an existing intent with the same request
        // code has its extras replaced.
        int flags = 134217728;
        // From API 31 a mutability flag is required, so FLAG_IMMUTABLE is added.
        if (Build.VERSION.SDK_INT >= 31) {
            flags |= 33554432;
        }

        PendingIntent pendingIntent = PendingIntent.getBroadcast(cntx, code, explicitIntent, flags);
        return pendingIntent;
    }
}
