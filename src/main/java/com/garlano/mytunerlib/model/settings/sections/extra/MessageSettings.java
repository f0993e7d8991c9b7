package com.garlano.mytunerlib.model.settings.sections.extra;

import java.util.Objects;

/**
 * One embedded group of the SDK settings row (ScanRequest): the settings table keeps it in its
 * `message...` columns, and the whole group is null when all of them are.
 */
public final class MessageSettings {
    public final boolean favoritesTimestamp;
    public final long disconnected;
    public final long reminder;

    public MessageSettings(boolean favoritesTimestamp, long disconnected, long reminder) {
        this.favoritesTimestamp = favoritesTimestamp;
        this.disconnected = disconnected;
        this.reminder = reminder;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MessageSettings)) return false;
        MessageSettings o = (MessageSettings) other;
        return favoritesTimestamp == o.favoritesTimestamp
                && disconnected == o.disconnected
                && reminder == o.reminder;
    }

    @Override
    public int hashCode() {
        return Objects.hash(favoritesTimestamp, disconnected, reminder);
    }
}
