/*
 * Abstract NamedSource subclass whose two constructors both end in super(0), so the int argument
 * has no effect.
 */
package com.garlano.mytunerlib.database3;

import com.garlano.mytunerlib.app.buffer.NamedSource;

public abstract class BaseEntity
extends NamedSource {
    public BaseEntity() {
        super(0);
    }

    public BaseEntity(int n) {
        this();
    }
}
