package com.garlano.mytunerlib.location.codes;

/**
 * Base for fixed integer codes; the code is set once in the constructor.
 */
public abstract class CodeModelBase {

    public final int code;

    public CodeModelBase(int code) {
        this.code = code;
    }

    // The second argument is ignored.
    public CodeModelBase(int code, int marker) {
        this(code);
    }
}
