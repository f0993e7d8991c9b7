/*
 * Abstract event base matching SourceBase, whose int constructor ignores its argument.
 */
package com.garlano.mytunerlib.sync4;

import com.garlano.mytunerlib.net.PlaybackEvent;

public abstract class LambdaBase implements PlaybackEvent {
    public LambdaBase() {
    }

    public LambdaBase(int i) {
        this();
    }
}
