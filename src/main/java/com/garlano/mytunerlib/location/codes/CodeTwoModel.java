package com.garlano.mytunerlib.location.codes;

/**
 * Singleton carrying code 2.
 */
public final class CodeTwoModel extends CodeModelBase {
    public static final CodeTwoModel INSTANCE = new CodeTwoModel();

    public CodeTwoModel() {
        super(2);
    }
}
