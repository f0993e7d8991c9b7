package com.garlano.mytunerlib.cache;

/**
 * Singleton that carries code 0; compare instances by getCode() rather than by class.
 */
public final class CodeZero extends CodeEnum {
    public static final CodeZero INSTANCE = new CodeZero();

    public CodeZero() {
        super(0);
    }
}
