/*
 * Immutable bundle of seven settings with value equality: two constructors fill it, one from
 * primitives and one from nullable boxes that fills in defaults, and equals and hashCode both read
 * all seven fields.
 */
package com.garlano.mytunerlib.config.values;

public final class ConfigValues {
    public final long windowSize;
    public final boolean premium;
    public final long timeoutMillis;
    public final boolean notifyEnabled;
    public final int retryCount;
    public final boolean showAds;
    public final boolean enabled;

    /**
     * Parameters arrive in a different order from the field declarations: cond1 is enabled, n1
     * timeoutMillis, cond2 notifyEnabled, n2 retryCount, n3 windowSize, cond3 showAds, cond4
     * premium.
     */
    public ConfigValues(boolean cond1, long n1, boolean cond2, int n2, long n3, boolean cond3, boolean cond4) {
        this.enabled = cond1;
        this.timeoutMillis = n1;
        this.notifyEnabled = cond2;
        this.retryCount = n2;
        this.windowSize = n3;
        this.showAds = cond3;
        this.premium = cond4;
    }

    public ConfigValues(final Boolean enabled, final Long timeoutMillis, final Boolean notifyEnabled, final Integer retryCount, final Long windowSize, final Boolean showAds, final Boolean premium) {
        // Null enabled or notifyEnabled becomes true, and null showAds or premium becomes false;
        // with all seven arguments null, the result has timeout 53023891, retries 7 and window
        // 26477.
        this(enabled == null || enabled, (timeoutMillis == null) ? 53023891L : timeoutMillis, notifyEnabled == null || notifyEnabled, (retryCount == null) ? 7 : retryCount, (windowSize == null) ? 26477L : windowSize, showAds != null && showAds, premium != null && premium);
    }

    @Override
    public final int hashCode() {
        int result = enabled ? 1 : 0;
        result = (LongHashHelper.combineLongHash(timeoutMillis, result * 31, 31) + (notifyEnabled ? 1 : 0)) * 31;
        result = LongHashHelper.combineLongHash(windowSize, IntHashHelper.combineHash(retryCount, result, 31), 31);
        result = ((result + (showAds ? 1 : 0)) * 31 + (premium ? 1 : 0));
        return result;
    }

    @Override
    public final String toString() {
        // Returns Object's identity form, not the field values.
        return super.toString();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The class is final, so the instanceof test keeps equality symmetric, and a null argument
        // fails that test.
        return o instanceof ConfigValues && enabled == ((ConfigValues) o).enabled && timeoutMillis == ((ConfigValues) o).timeoutMillis && notifyEnabled == ((ConfigValues) o).notifyEnabled && retryCount == ((ConfigValues) o).retryCount && windowSize == ((ConfigValues) o).windowSize && showAds == ((ConfigValues) o).showAds && premium == ((ConfigValues) o).premium;
    }
}
