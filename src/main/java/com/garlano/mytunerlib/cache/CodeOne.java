package com.garlano.mytunerlib.cache;

/**
 * Singleton that carries code 1; compare instances by getCode() rather than by class.
 */
public final class CodeOne extends CodeEnum {
    public static final CodeOne INSTANCE = new CodeOne();

    public CodeOne() {
        super(1);
    }
}
