package com.tappx.ads;

import java.io.Serializable;
import java.util.Locale;

/**
 * Tracking event with an integer priority, ordered ascending by that priority.
 */
public class PrioritizedRequest extends TrackingEvent implements Comparable, Serializable {
    private final int priority;

    public PrioritizedRequest(EventType type, String url, int priority) {
        super(type, url);
        this.priority = priority;
    }

    public PrioritizedRequest(String url, int priority) {
        // Without an event type, the request becomes a TRACKING_URL event.
        this(EventType.TRACKING_URL, url, priority);
    }

    public int getPriority() {
        return priority;
    }

    public int comparePriority(PrioritizedRequest request) {
        int testPriority = request.getPriority();
        // Example: priority 100 against 250 gives -150, so 100 sorts first.
        return getPriority() - testPriority;
    }

    @Override
    public int compareTo(Object object) {
        // Comparing with an object that is not a PrioritizedRequest throws ClassCastException.
        return comparePriority((PrioritizedRequest) object);
    }

    @Override
    public String toString() {
        Locale enLocale = Locale.US;
        // Example: priority 500 prints as "500ms: " followed by the URL.
        return priority + "ms: " + getUrl();
    }
}
