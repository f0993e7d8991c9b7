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

    /**
     * Sends the request (a tracking address) on the SDK's request queue.
     */
    public void track(HttpRequest request) {
        new DelayedRequestDispatcher(context).send(new GetRequest(request.getUrl(), null, null));
    }

    public void track(TrackingEvent event) {
        if (event == null || event.isSent()) {
            return;
        }
        event.markSent();
        new DelayedRequestDispatcher(context).send(new GetRequest(event.getUrl(), null, null));
    }
}
