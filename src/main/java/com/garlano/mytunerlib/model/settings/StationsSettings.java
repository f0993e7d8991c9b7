package com.garlano.mytunerlib.model.settings;

import java.util.Objects;

/**
 * One embedded group of the SDK settings row (ScanRequest): the settings table keeps it in its
 * `stations...` columns, and the whole group is null when all of them are.
 */
public final class StationsSettings {
    public final boolean favoritesTimestamp;

    public StationsSettings(boolean favoritesTimestamp) {
        this.favoritesTimestamp = favoritesTimestamp;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof StationsSettings)) return false;
        StationsSettings o = (StationsSettings) other;
        return favoritesTimestamp == o.favoritesTimestamp;
    }

    @Override
    public int hashCode() {
        return Objects.hash(favoritesTimestamp);
    }
}
