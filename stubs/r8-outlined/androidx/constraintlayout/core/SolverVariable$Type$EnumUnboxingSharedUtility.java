// Stand-in for R8's synthetic enum-unboxing helper androidx.constraintlayout.core.SolverVariable$Type$EnumUnboxingSharedUtility
// (not in constraintlayout-core's jar): an unboxed enum value is its ordinal + 1, 0 standing for null.
package androidx.constraintlayout.core;

public final class SolverVariable$Type$EnumUnboxingSharedUtility {
    private SolverVariable$Type$EnumUnboxingSharedUtility() {
    }

    public static int ordinal(int value) {
        if (value == 0) {
            throw new NullPointerException();
        }
        return value - 1;
    }

    /** The unboxed values of an enum with the given number of constants, in order. */
    public static int[] values(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
