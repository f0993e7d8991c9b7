package com.tappx.ads;

import android.content.Context;

/**
 * The ad's tracking context: sends a tracking event's address once, on the SDK's request queue.
 */
public class AdContext {
    private final Context context;

    public AdContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public void track(TrackingEvent event) {
        if (event.isSent()) {
            return;
        }
        event.markSent();
        new DelayedRequestDispatcher(context).send(new GetRequest(event.getUrl(), null, null));
    }
}
