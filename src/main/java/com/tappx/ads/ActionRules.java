package com.tappx.ads;

import java.io.Serializable;

/**
 * A per-session rule: while enabled, it takes over the step at most maxCount times, and the
 * frequency says on which of those matches its events are tracked.
 */
public class ActionRules implements Serializable {
    private final boolean enabled;
    private final int maxCount;
    private final TrackingFrequency frequency;

    public ActionRules(boolean enabled, int maxCount, TrackingFrequency frequency) {
        this.enabled = enabled;
        this.maxCount = maxCount;
        this.frequency = frequency;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public TrackingFrequency getFrequency() {
        return frequency;
    }
}
