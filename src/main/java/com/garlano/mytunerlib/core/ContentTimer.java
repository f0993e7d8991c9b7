/*
 * Abstract source that pairs a GroupKey tag with a long timestamp; subclasses supply both, and the
 * int constructor ignores its argument.
 */
package com.garlano.mytunerlib.core;

import com.garlano.mytunerlib.keys.base.GroupKey;

public abstract class ContentTimer {
    public ContentTimer() {}

    public ContentTimer(int i) {
        this();
    }

    public abstract GroupKey getTag();

    public abstract long getTimestamp();
}
