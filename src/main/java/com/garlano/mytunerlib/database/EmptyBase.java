package com.garlano.mytunerlib.database;

import com.garlano.mytunerlib.net.SourceBase;

public final class EmptyBase extends SourceBase {
    /**
     * A single shared instance, built with 0 passed to the base.
     */
    public static final EmptyBase instance = new EmptyBase();

    public EmptyBase() {
        super(0);
    }
}
