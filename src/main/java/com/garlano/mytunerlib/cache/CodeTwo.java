package com.garlano.mytunerlib.cache;

/**
 * Singleton that carries code 2; compare instances by getCode() rather than by class.
 */
public final class CodeTwo extends CodeEnum {
    public static final CodeTwo INSTANCE = new CodeTwo();

    public CodeTwo() {
        super(2);
    }
}
