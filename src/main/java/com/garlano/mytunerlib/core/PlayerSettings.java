package com.garlano.mytunerlib.core;

import java.util.Objects;

/**
 * One embedded group of the SDK settings row (ScanRequest): the settings table keeps it in its
 * `attributes...` columns, and the whole group is null when all of them are.
 */
public final class PlayerSettings {
    public final boolean favoritesTimestamp;
    public final long player;
    public final boolean terms;
    public final long action;
    public final long counter;
    public final long duration;
    public final float favorite;
    public final int genre;
    public final long medium;
    public final long network;
    public final Integer notify;
    public final Long playable;
    public final long search;
    public final float subscription;
    public final long addedTracks;
    public final float autoReverse;
    public final long homeEntertainment;
    public final int playByPlay;
    public final boolean tango;
    public final long audioCodec;
    public final long nationalSources;
    public final int tempo;
    public final long trueCrime;

    public PlayerSettings(boolean favoritesTimestamp, long player, boolean terms, long action, long counter, long duration, float favorite, int genre, long medium, long network, Integer notify, Long playable, long search, float subscription, long addedTracks, float autoReverse, long homeEntertainment, int playByPlay, boolean tango, long audioCodec, long nationalSources, int tempo, long trueCrime) {
        this.favoritesTimestamp = favoritesTimestamp;
        this.player = player;
        this.terms = terms;
        this.action = action;
        this.counter = counter;
        this.duration = duration;
        this.favorite = favorite;
        this.genre = genre;
        this.medium = medium;
        this.network = network;
        this.notify = notify;
        this.playable = playable;
        this.search = search;
        this.subscription = subscription;
        this.addedTracks = addedTracks;
        this.autoReverse = autoReverse;
        this.homeEntertainment = homeEntertainment;
        this.playByPlay = playByPlay;
        this.tango = tango;
        this.audioCodec = audioCodec;
        this.nationalSources = nationalSources;
        this.tempo = tempo;
        this.trueCrime = trueCrime;
    }

    // The names SyncManager and MainController read this section by.
    public boolean getEnabled() { return favoritesTimestamp; }
    public long getIntervalMillis() { return player; }
    public long getDelayMillis() { return action; }
    public int getCapacity() { return tempo; }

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
                && duration == o.duration
                && Float.compare(favorite, o.favorite) == 0
                && genre == o.genre
                && medium == o.medium
                && network == o.network
                && Objects.equals(notify, o.notify)
                && Objects.equals(playable, o.playable)
                && search == o.search
                && Float.compare(subscription, o.subscription) == 0
                && addedTracks == o.addedTracks
                && Float.compare(autoReverse, o.autoReverse) == 0
                && homeEntertainment == o.homeEntertainment
                && playByPlay == o.playByPlay
                && tango == o.tango
                && audioCodec == o.audioCodec
                && nationalSources == o.nationalSources
                && tempo == o.tempo
                && trueCrime == o.trueCrime;
    }

    @Override
    public int hashCode() {
        return Objects.hash(favoritesTimestamp, player, terms, action, counter, duration, favorite, genre, medium, network, notify, playable, search, subscription, addedTracks, autoReverse, homeEntertainment, playByPlay, tango, audioCodec, nationalSources, tempo, trueCrime);
    }
}
