package com.garlano.mytunerlib.model.settings.sections;

import java.util.Objects;

/**
 * One embedded group of the SDK settings row (ScanRequest): the settings table keeps it in its
 * `cities...` columns, and the whole group is null when all of them are.
 */
public final class CitiesSettings {
    public final boolean favoritesTimestamp;
    public final long birth;
    public final long failed;
    public final long filter;
    public final int birthCity;
    public final long next;
    public final long operations;
    public final long prev;
    public final int startup;
    public final String sawRadiosPage;
    public final String appId;

    public CitiesSettings(boolean favoritesTimestamp, long birth, long failed, long filter, int birthCity, long next, long operations, long prev, int startup, String sawRadiosPage, String appId) {
        this.favoritesTimestamp = favoritesTimestamp;
        this.birth = birth;
        this.failed = failed;
        this.filter = filter;
        this.birthCity = birthCity;
        this.next = next;
        this.operations = operations;
        this.prev = prev;
        this.startup = startup;
        this.sawRadiosPage = sawRadiosPage;
        this.appId = appId;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CitiesSettings)) return false;
        CitiesSettings o = (CitiesSettings) other;
        return favoritesTimestamp == o.favoritesTimestamp
                && birth == o.birth
                && failed == o.failed
                && filter == o.filter
                && birthCity == o.birthCity
                && next == o.next
                && operations == o.operations
                && prev == o.prev
                && startup == o.startup
                && Objects.equals(sawRadiosPage, o.sawRadiosPage)
                && Objects.equals(appId, o.appId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(favoritesTimestamp, birth, failed, filter, birthCity, next, operations, prev, startup, sawRadiosPage, appId);
    }
}
