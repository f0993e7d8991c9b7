package com.garlano.mytunerlib.location.codes;

/**
 * Singleton carrying code 3.
 */
public final class CodeThreeModel extends CodeModelBase {
    public static final CodeThreeModel INSTANCE = new CodeThreeModel();

    public CodeThreeModel() {
        super(3);
    }
}
