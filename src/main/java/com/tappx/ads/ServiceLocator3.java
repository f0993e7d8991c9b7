package com.tappx.ads;

import android.content.Context;

/**
 * Gives the video ad activity the parts of one showing: the dialog that asks before an early
 * close, the sequence of the ad's items, and what follows a skip, the video's end or an end card.
 */
public final class ServiceLocator3 {
    private static volatile ServiceLocator3 instance;
    private final Context context;

    private ServiceLocator3(Context context) {
        this.context = context;
    }

    public static ServiceLocator3 getInstance(Context context) {
        ServiceLocator3 local = instance;
        if (local == null) {
            synchronized (ServiceLocator3.class) {
                local = instance;
                if (local == null) {
                    instance = local = new ServiceLocator3(context.getApplicationContext());
                }
            }
        }
        return local;
    }

    public ConfirmDialog getConfirmDialog() {
        return new ConfirmDialog();
    }

    public AdSequence getAdSequence() {
        return new AdSequence();
    }

    public AdActionHandler getAdActionHandler() {
        return new AdActionHandler(new AdContext(context));
    }
}
