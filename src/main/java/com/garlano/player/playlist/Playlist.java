package com.garlano.player.playlist;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of a playlist, in the order of the file.
 */
public class Playlist {
    private final List<PlaylistEntry> entries = new ArrayList<>();

    public List<PlaylistEntry> getPlaylistEntries() {
        return entries;
    }

    public void add(PlaylistEntry entry) {
        entries.add(entry);
    }
}
