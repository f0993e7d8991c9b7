package com.garlano.mytunerlib.cache;

/**
 * Base for fixed integer codes; the code is set once and never changes.
 */
public abstract class CodeEnum {

    public final int code;

    public CodeEnum(int code) {
        this.code = code;
    }

    // The second argument is ignored.
    public CodeEnum(int code, int marker) {
        this(code);
    }

    public final int getCode() {
        return code;
    }
}
