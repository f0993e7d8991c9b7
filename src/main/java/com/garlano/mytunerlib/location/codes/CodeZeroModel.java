package com.garlano.mytunerlib.location.codes;

/**
 * Singleton carrying code 0.
 */
public final class CodeZeroModel extends CodeModelBase {
    public static final CodeZeroModel INSTANCE = new CodeZeroModel();

    public CodeZeroModel() {
        super(0);
    }
}
