package com.garlano.mytunerlib.cache.key;

import java.util.Objects;

/**
 * One embedded group of the SDK settings row (ScanRequest): the settings table keeps it in its
 * `swing...` columns, and the whole group is null when all of them are.
 */
public final class CacheKey {
    public final boolean favoritesTimestamp;
    public final String amRadio;
    public final String characteristic;
    public final String listenEverywhere;

    public CacheKey(boolean favoritesTimestamp, String amRadio, String characteristic, String listenEverywhere) {
        this.favoritesTimestamp = favoritesTimestamp;
        this.amRadio = amRadio;
        this.characteristic = characteristic;
        this.listenEverywhere = listenEverywhere;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CacheKey)) return false;
        CacheKey o = (CacheKey) other;
        return favoritesTimestamp == o.favoritesTimestamp
                && Objects.equals(amRadio, o.amRadio)
                && Objects.equals(characteristic, o.characteristic)
                && Objects.equals(listenEverywhere, o.listenEverywhere);
    }

    @Override
    public int hashCode() {
        return Objects.hash(favoritesTimestamp, amRadio, characteristic, listenEverywhere);
    }
}
