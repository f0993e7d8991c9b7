package com.tappx.ads;

import java.io.Serializable;
import java.util.List;

/**
 * Which matches of a rule send its tracking events: never, the first, the first two, or all.
 */
public class TrackingFrequency implements Serializable {

    public enum Mode {
        NEVER,
        ONCE,
        TWICE,
        ALWAYS
    }

    private final Mode mode;
    private final List events;

    public TrackingFrequency(Mode mode, List events) {
        this.mode = mode;
        this.events = events;
    }

    public Mode getMode() {
        return mode;
    }

    public List getEvents() {
        return events;
    }
}
