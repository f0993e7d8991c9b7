/*
 * Abstract root type; its two constructors only chain and do no work.
 */
package com.garlano.mytunerlib.base;

public abstract class BaseObject {
    public BaseObject() {

    }

    public BaseObject(int marker) {
        this();
    }
}
