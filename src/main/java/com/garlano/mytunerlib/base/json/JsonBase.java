/*
 * Abstract BaseObject subtype whose constructors both reach BaseObject's no-argument constructor.
 */
package com.garlano.mytunerlib.base.json;

import com.garlano.mytunerlib.base.BaseObject;

public abstract class JsonBase extends BaseObject {
    public JsonBase() {
        super(0);
    }

    public JsonBase(int marker) {
        this();
    }
}
