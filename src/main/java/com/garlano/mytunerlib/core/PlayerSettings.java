package com.garlano.mytunerlib.core;

import java.util.Objects;

/**
 * One embedded group of the SDK settings row (ScanRequest): the settings table keeps it in its
 * `attributes...` columns, and the whole group is null when all of them are. The location-request
 * fields carry the names RequestMapper reads them by (their columns keep the table's names); the
 * primary seven are the run whose types follow LocationRequestParams' order, the four secondary
 * ones are the first fields of those types after it (a guess: no reader shows their places).
 */
public final class PlayerSettings {
    public final boolean favoritesTimestamp;
    public final long player;
    public final boolean terms;
    public final long action;
    public final long counter;
    public final long minDistance;
    public final float moved;
    public final int accuracy;
    public final long maxJitter;
    public final long minTime;
    public final Integer maxUpdates;
    public final Long interval;
    public final long secondaryMinDistance;
    public final float secondaryMoved;
    public final long secondaryMinTime;
    public final float autoReverse;
    public final long homeEntertainment;
    public final int secondaryAccuracy;
    public final boolean tango;
    public final long audioCodec;
    public final long nationalSources;
    public final int tempo;
    public final long trueCrime;

    public PlayerSettings(boolean favoritesTimestamp, long player, boolean terms, long action, long counter, long minDistance, float moved, int accuracy, long maxJitter, long minTime, Integer maxUpdates, Long interval, long secondaryMinDistance, float secondaryMoved, long secondaryMinTime, float autoReverse, long homeEntertainment, int secondaryAccuracy, boolean tango, long audioCodec, long nationalSources, int tempo, long trueCrime) {
        this.favoritesTimestamp = favoritesTimestamp;
        this.player = player;
        this.terms = terms;
        this.action = action;
        this.counter = counter;
        this.minDistance = minDistance;
        this.moved = moved;
        this.accuracy = accuracy;
        this.maxJitter = maxJitter;
        this.minTime = minTime;
        this.maxUpdates = maxUpdates;
        this.interval = interval;
        this.secondaryMinDistance = secondaryMinDistance;
        this.secondaryMoved = secondaryMoved;
        this.secondaryMinTime = secondaryMinTime;
        this.autoReverse = autoReverse;
        this.homeEntertainment = homeEntertainment;
        this.secondaryAccuracy = secondaryAccuracy;
        this.tango = tango;
        this.audioCodec = audioCodec;
        this.nationalSources = nationalSources;
        this.tempo = tempo;
        this.trueCrime = trueCrime;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PlayerSettings)) return false;
        PlayerSettings o = (PlayerSettings) other;
        return favoritesTimestamp == o.favoritesTimestamp
                && player == o.player
                && terms == o.terms
                && action == o.action
                && counter == o.counter
                && minDistance == o.minDistance
                && Float.compare(moved, o.moved) == 0
                && accuracy == o.accuracy
                && maxJitter == o.maxJitter
                && minTime == o.minTime
                && Objects.equals(maxUpdates, o.maxUpdates)
                && Objects.equals(interval, o.interval)
                && secondaryMinDistance == o.secondaryMinDistance
                && Float.compare(secondaryMoved, o.secondaryMoved) == 0
                && secondaryMinTime == o.secondaryMinTime
                && Float.compare(autoReverse, o.autoReverse) == 0
                && homeEntertainment == o.homeEntertainment
                && secondaryAccuracy == o.secondaryAccuracy
                && tango == o.tango
                && audioCodec == o.audioCodec
                && nationalSources == o.nationalSources
                && tempo == o.tempo
                && trueCrime == o.trueCrime;
    }

    @Override
    public int hashCode() {
        return Objects.hash(favoritesTimestamp, player, terms, action, counter, minDistance, moved, accuracy, maxJitter, minTime, maxUpdates, interval, secondaryMinDistance, secondaryMoved, secondaryMinTime, autoReverse, homeEntertainment, secondaryAccuracy, tango, audioCodec, nationalSources, tempo, trueCrime);
    }
}
