package com.tappx.ads;

import android.content.Context;

/**
 * Keeps the SDK's request queue running while a loader waits for the ad server.
 */
public final class Scheduler3 {

    private final Context context;

    public Scheduler3(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Starts the request queue if nothing has started it yet.
     */
    public void start() {
        DispatcherProvider.get(context);
    }
}
