// Stand-in for R8's outline androidx.activity.BackEventCompat$$ExternalSyntheticOutline0 (not in
// activity's AAR): the string-building tail that generated toString methods share.
package androidx.activity;

public final class BackEventCompat$$ExternalSyntheticOutline0 {
    private BackEventCompat$$ExternalSyntheticOutline0() {
    }

    /** Appends the int and then the suffix, and returns the whole string. */
    public static String m(String suffix, int value, StringBuilder builder) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
