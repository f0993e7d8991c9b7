/*
 * Abstract event base whose int constructor ignores its argument and runs the empty one.
 */
package com.garlano.mytunerlib.net;

public abstract class SourceBase implements PlaybackEvent {
    public SourceBase() {
    }

    public SourceBase(int i) {
        this();
    }
}
