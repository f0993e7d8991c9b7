/*
 * Wraps a single boolean and treats a missing input as true. Two flags are equal exactly when
 * their values match.
 */
package com.garlano.mytunerlib.database.options;

public final class BooleanFlag {
    public final boolean enabled;

    /**
     * A null argument gives enabled = true, so an unset value counts as on.
     */
    public BooleanFlag(Boolean bool) {
        this(bool != null ? bool.booleanValue() : true);
    }

    public BooleanFlag(boolean z) {
        this.enabled = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BooleanFlag)) {
            return false;
        }
        return this.enabled == ((BooleanFlag) obj).enabled;
    }

    @Override
    public final int hashCode() {
        boolean z = this.enabled;
        if (z) {
            return 1;
        }
        return z ? 1 : 0;
    }

    @Override
    public final String toString() {
        // Object's default text is built from the overridden hashCode, so it ends in "@1" or "@0"
        // instead of naming the value.
        return super.toString();
    }
}
