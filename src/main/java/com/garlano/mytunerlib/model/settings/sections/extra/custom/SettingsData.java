package com.garlano.mytunerlib.model.settings.sections.extra.custom;

import java.util.Objects;

/**
 * One embedded group of the SDK settings row (ScanRequest): the settings table keeps it in its
 * `custom...` columns, and the whole group is null when all of them are.
 */
public final class SettingsData {
    public final boolean favoritesTimestamp;
    public final boolean description;
    public final long episodes;
    public final boolean teams;
    public final long extra;
    public final long toggled;
    public final long indicator;
    public final int locale;
    public final long music;
    public final int operation;
    public final float origin;
    public final long screen;
    public final String user;
    public final long orchestral;

    public SettingsData(boolean favoritesTimestamp, boolean description, long episodes, boolean teams, long extra, long toggled, long indicator, int locale, long music, int operation, float origin, long screen, String user, long orchestral) {
        this.favoritesTimestamp = favoritesTimestamp;
        this.description = description;
        this.episodes = episodes;
        this.teams = teams;
        this.extra = extra;
        this.toggled = toggled;
        this.indicator = indicator;
        this.locale = locale;
        this.music = music;
        this.operation = operation;
        this.origin = origin;
        this.screen = screen;
        this.user = user;
        this.orchestral = orchestral;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SettingsData)) return false;
        SettingsData o = (SettingsData) other;
        return favoritesTimestamp == o.favoritesTimestamp
                && description == o.description
                && episodes == o.episodes
                && teams == o.teams
                && extra == o.extra
                && toggled == o.toggled
                && indicator == o.indicator
                && locale == o.locale
                && music == o.music
                && operation == o.operation
                && Float.compare(origin, o.origin) == 0
                && screen == o.screen
                && Objects.equals(user, o.user)
                && orchestral == o.orchestral;
    }

    @Override
    public int hashCode() {
        return Objects.hash(favoritesTimestamp, description, episodes, teams, extra, toggled, indicator, locale, music, operation, origin, screen, user, orchestral);
    }
}
