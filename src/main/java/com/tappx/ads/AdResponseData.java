/*
 * Abstract holder for one ad answer: a message, a status code, a duration and a position in
 * milliseconds, an optional volume, an event type, and four tracking requests for the start,
 * midpoint, end and skip of playback. Each field is written and read through a plain accessor with
 * no checks, so callers get back exactly what was last set.
 */
package com.tappx.ads;

import com.tappx.ads.TrackingEvent.EventType;

public abstract class AdResponseData {

    private String message = "";
    private long duration;
    private long position;
    /**
     * Each event field stays null until its setter is called, and the getter hands back the same
     * request object that was set.
     */
    private HttpRequest startEvent;
    private HttpRequest midEvent;
    private HttpRequest endEvent;
    private HttpRequest skipEvent;
    private int code;
    /**
     * Null means the answer gave no volume; RewardedLoaderListener passes this value to the
     * adapter's setVolume as it stands, null included.
     */
    private Float volume = null;
    private EventType eventType;

    public void setPosition(long positionMs) {
        position = positionMs;
    }

    public void setDuration(long durationMs) {
        duration = durationMs;
    }

    public void setMidEvent(HttpRequest event) {
        midEvent = event;
    }

    public int getCode() {
        return code;
    }

    public EventType getEventType() {
        return eventType;
    }

    public String getMessage() {
        return message;
    }

    public Float getVolume() {
        return volume;
    }

    public void setSkipEvent(HttpRequest event) {
        skipEvent = event;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    public void setStartEvent(HttpRequest event) {
        startEvent = event;
    }

    public void setMessage(String msg) {
        message = msg;
    }

    public void setCode(int responseCode) {
        code = responseCode;
    }

    public void setEndEvent(HttpRequest event) {
        endEvent = event;
    }

    public void setVolume(Float vol) {
        volume = vol;
    }

    public HttpRequest getEndEvent() {
        return endEvent;
    }

    public HttpRequest getStartEvent() {
        return startEvent;
    }

    public HttpRequest getMidEvent() {
        return midEvent;
    }

    public HttpRequest getSkipEvent() {
        return skipEvent;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Whether the ad shows itself once loaded; no answer here asks for that.
     */
    public boolean isAutoShow() {
        return false;
    }

}
