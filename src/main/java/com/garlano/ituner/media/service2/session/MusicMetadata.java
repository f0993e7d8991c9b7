package com.garlano.ituner.media.service2.session;

import androidx.annotation.Nullable;

public class MusicMetadata {

    @Nullable
    private final String artist;

    @Nullable
    private final String song;

    @Nullable
    private final String albumCoverUrl;

    @Nullable
    private final String rawMetadata;

    public MusicMetadata(@Nullable String artist,
                         @Nullable String song,
                         @Nullable String albumCoverImageUrl,
                         @Nullable String rawMetadata) {
        this.artist = artist;
        this.song = song;
        this.albumCoverUrl = albumCoverImageUrl;
        this.rawMetadata = rawMetadata;
    }

    /**
     * Null-safe comparison: two nulls are equal, and null never equals a non-null value.
     */
    private static boolean stringEquals(String s1, String s2) {
        if (s1 == null && s2 == null)
            return true;
        return s1 != null && s1.equals(s2);
    }

    /**
     * Equality uses only artist and song, so a changed cover url or raw metadata does not make two
     * instances differ. hashCode is not overridden to match.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof MusicMetadata) {
            MusicMetadata other = (MusicMetadata) obj;
            return stringEquals(this.artist, other.artist)
                    && stringEquals(this.song, other.song);
        }
        return false;
    }

    @Nullable
    public String getAlbumCoverUrl() {
        return albumCoverUrl;
    }

    @Nullable
    public String getArtist() {
        return artist;
    }

    /**
     * Returns a single string version of the given information, which looks like (Artist) — (Title),
     * where the dash between them is an em dash.
     * If either the artist or the song are null or empty, returns null.
     *
     * @return a human readable version of the info, or null if cannot be retrieved.
     */
    @Nullable
    public String getDisplayString() {
        // Example: artist "A" and song "B" give "A — B".
        return isEmpty() ? null : artist + " \u2014 " + song;
    }

    @Nullable
    public String getRawMetadata() {
        return rawMetadata;
    }

    @Nullable
    public String getSong() {
        return song;
    }

    /**
     * True when either field is null or "", which also makes getDisplayString return null.
     */
    public boolean isEmpty() {
        return artist == null || artist.isEmpty() || song == null || song.isEmpty();
    }
}
