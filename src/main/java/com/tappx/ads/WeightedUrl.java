/*
 * Wraps a tracking URL with a float weight so that a collection of them can be sorted in ascending
 * order of weight.
 */
package com.tappx.ads;

import java.io.Serializable;
import java.util.Locale;

public class WeightedUrl extends TrackingEvent implements Comparable, Serializable {
    private final float weight;

    public WeightedUrl(EventType type, String url, float weight) {
        super(type, url);
        this.weight = weight;
    }

    /**
     * This constructor always uses the TRACKING_URL event type.
     */
    public WeightedUrl(String url, float weight) {
        this(EventType.TRACKING_URL, url, weight);
    }

    /**
     * Double.compare sorts NaN after every other value and -0.0 before 0.0.
     */
    public int compareWeight(WeightedUrl other) {
        float otherWeight = other.getWeight();
        return Double.compare(this.getWeight(), otherWeight);
    }

    @Override
    public int compareTo(Object o) {
        return this.compareWeight((WeightedUrl) o);
    }

    public float getWeight() {
        return this.weight;
    }

    @Override
    public String toString() {
        // For example, a weight of 0.5 prints as "0.50: " followed by the URL.
        return String.format(Locale.US, "%.2f: %s", this.weight, this.getUrl());
    }
}
