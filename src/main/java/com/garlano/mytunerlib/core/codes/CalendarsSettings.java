package com.garlano.mytunerlib.core.codes;

import java.util.Objects;

/**
 * One embedded group of the SDK settings row (ScanRequest): the settings table keeps it in its
 * `calendars...` columns, and the whole group is null when all of them are.
 */
public final class CalendarsSettings {
    public final boolean favoritesTimestamp;
    public final int error;
    public final String preference;
    public final long player;

    public CalendarsSettings(boolean favoritesTimestamp, int error, String preference, long player) {
        this.favoritesTimestamp = favoritesTimestamp;
        this.error = error;
        this.preference = preference;
        this.player = player;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CalendarsSettings)) return false;
        CalendarsSettings o = (CalendarsSettings) other;
        return favoritesTimestamp == o.favoritesTimestamp
                && error == o.error
                && Objects.equals(preference, o.preference)
                && player == o.player;
    }

    @Override
    public int hashCode() {
        return Objects.hash(favoritesTimestamp, error, preference, player);
    }
}
