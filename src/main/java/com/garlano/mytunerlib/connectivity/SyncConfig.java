package com.garlano.mytunerlib.connectivity;

import java.util.Objects;

/**
 * One embedded group of the SDK settings row (ScanRequest): the settings table keeps it in its
 * `award...` columns, and the whole group is null when all of them are.
 */
public final class SyncConfig {
    public final boolean favoritesTimestamp;
    public final long solutions;
    public final boolean suite;
    public final long backupFrequency;
    public final long contraption;
    public final long coordinate;
    public final long encoding;
    public final long eventType;
    public final long junkFiles;
    public final long miles;
    public final long performance;
    public final long queries;
    public final long reception;
    public final long target;
    public final long transition;
    public final long truncation;
    public final long soundAnalysis;

    public SyncConfig(boolean favoritesTimestamp, long solutions, boolean suite, long backupFrequency, long contraption, long coordinate, long encoding, long eventType, long junkFiles, long miles, long performance, long queries, long reception, long target, long transition, long truncation, long soundAnalysis) {
        this.favoritesTimestamp = favoritesTimestamp;
        this.solutions = solutions;
        this.suite = suite;
        this.backupFrequency = backupFrequency;
        this.contraption = contraption;
        this.coordinate = coordinate;
        this.encoding = encoding;
        this.eventType = eventType;
        this.junkFiles = junkFiles;
        this.miles = miles;
        this.performance = performance;
        this.queries = queries;
        this.reception = reception;
        this.target = target;
        this.transition = transition;
        this.truncation = truncation;
        this.soundAnalysis = soundAnalysis;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SyncConfig)) return false;
        SyncConfig o = (SyncConfig) other;
        return favoritesTimestamp == o.favoritesTimestamp
                && solutions == o.solutions
                && suite == o.suite
                && backupFrequency == o.backupFrequency
                && contraption == o.contraption
                && coordinate == o.coordinate
                && encoding == o.encoding
                && eventType == o.eventType
                && junkFiles == o.junkFiles
                && miles == o.miles
                && performance == o.performance
                && queries == o.queries
                && reception == o.reception
                && target == o.target
                && transition == o.transition
                && truncation == o.truncation
                && soundAnalysis == o.soundAnalysis;
    }

    @Override
    public int hashCode() {
        return Objects.hash(favoritesTimestamp, solutions, suite, backupFrequency, contraption, coordinate, encoding, eventType, junkFiles, miles, performance, queries, reception, target, transition, truncation, soundAnalysis);
    }
}
