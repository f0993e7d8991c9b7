/*
 * Base class whose int constructor ignores its argument and delegates to the no-argument one.
 */
package com.garlano.mytunerlib.database.options;

public abstract class ZeroArgSupport {
    public ZeroArgSupport(int i) {
        this();
    }

    public ZeroArgSupport() {
    }
}
