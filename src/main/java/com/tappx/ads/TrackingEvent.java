/*
 * Describes one tracking event that can be serialized: either a URL to request (TRACKING_URL) or a
 * named video event (VIDEO_EVENT). Each event also carries an optional flag, a sent flag and an
 * attached payload.
 */
package com.tappx.ads;

import java.io.Serializable;

public class TrackingEvent implements Serializable {

    public enum EventType {
        TRACKING_URL, VIDEO_EVENT
    }

    /** The video events a viewability session reports. */
    public static final TrackingEvent AD_CLICK = new TrackingEvent(EventType.VIDEO_EVENT, "click");
    /**
     * These constants are shared instances, so calling markSent or setPayload on one affects every
     * user of it.
     */
    public static final TrackingEvent SKIPPED = new TrackingEvent(EventType.VIDEO_EVENT, "skipped");
    public static final TrackingEvent COMPLETE = new TrackingEvent(EventType.VIDEO_EVENT, "complete");
    public static final TrackingEvent ERROR = new TrackingEvent(EventType.VIDEO_EVENT, "error");

    private final EventType type;
    /**
     * For VIDEO_EVENT this holds the event name, such as "complete", rather than a URL.
     */
    private final String url;
    /**
     * False unless the two-argument String constructor sets it.
     */
    private boolean optional;
    private boolean sent;
    /**
     * Serialization of the event fails with NotSerializableException if the payload is not
     * serializable.
     */
    private Object payload;

    public TrackingEvent(EventType type, String url) {
        this.type = type;
        this.url = url;
    }

    /**
     * A bare URL defaults to TRACKING_URL.
     */
    public TrackingEvent(String url) {
        this(EventType.TRACKING_URL, url);
    }

    public TrackingEvent(String url, boolean optional) {
        this(url);
        this.optional = optional;
    }

    public EventType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isOptional() {
        return optional;
    }

    public boolean isSent() {
        return sent;
    }

    /**
     * One-way: nothing here resets it.
     */
    public void markSent() {
        this.sent = true;
    }

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

}
