package com.garlano.mytunerlib.location.codes;

/**
 * Singleton carrying code 1.
 */
public final class CodeOneModel extends CodeModelBase {
    public static final CodeOneModel INSTANCE = new CodeOneModel();

    public CodeOneModel() {
        super(1);
    }
}
