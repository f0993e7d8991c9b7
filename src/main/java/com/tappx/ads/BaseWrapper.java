package com.tappx.ads;

/**
 * A VAST InLine or Wrapper element and its order among the ad's elements.
 */
public class BaseWrapper {
    public final Object node;
    public final int priority;

    public BaseWrapper(Object node, int priority) {
        this.node = node;
        this.priority = priority;
    }
}
