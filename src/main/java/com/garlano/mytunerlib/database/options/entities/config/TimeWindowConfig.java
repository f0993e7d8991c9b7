/*
 * Immutable value that holds an enabled flag and two long offsets. Nullable inputs are replaced by
 * fixed defaults, and equality and hashing compare all three fields.
 */
package com.garlano.mytunerlib.database.options.entities.config;

import com.garlano.mytunerlib.config.values.LongHashHelper;

public final class TimeWindowConfig {
    public final long endOffset;
    public final boolean enabled;
    public final long startOffset;

    /**
     * Each null argument falls back to its own default: true for the flag, -78 for startOffset and
     * 178833403 for endOffset.
     */
    public TimeWindowConfig(Boolean bool, Long l, Long l2) {
        this(bool != null ? bool.booleanValue() : true, l != null ? l.longValue() : -78L,
                l2 != null ? l2.longValue() : 178833403L);
    }

    public TimeWindowConfig(boolean z, long j, long j2) {
        this.enabled = z;
        this.startOffset = j;
        this.endOffset = j2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TimeWindowConfig)) {
            return false;
        }
        TimeWindowConfig timeWindowConfig = (TimeWindowConfig) obj;
        return this.enabled == timeWindowConfig.enabled && this.startOffset == timeWindowConfig.startOffset && this.endOffset == timeWindowConfig.endOffset;
    }

    @Override
    public final int hashCode() {
        boolean z = this.enabled;
        int i = z ? 1 : 0;
        // The flag contributes 31 when true and 0 when false. LongHashHelper then folds in
        // startOffset, and endOffset's hash is added on top, so equal configs always hash alike.
        return Long.hashCode(this.endOffset) + LongHashHelper.combineLongHash(this.startOffset, i * 31, 31);
    }

    @Override
    public final String toString() {
        // Uses Object's default text rather than listing the three fields.
        return super.toString();
    }
}
