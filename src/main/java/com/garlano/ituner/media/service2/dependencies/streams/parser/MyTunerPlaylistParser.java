package com.garlano.ituner.media.service2.dependencies.streams.parser;

import android.net.Uri;
import android.util.Log;

import com.garlano.player.playlist.Playlist;
import com.garlano.player.playlist.PlaylistEntry;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MyTunerPlaylistParser implements PlaylistParser {

    private static final String TAG = MyTunerPlaylistParser.class.getSimpleName();

    // Playlist extensions accepted
    private static final List<String> ACCEPTED_PLAYLIST_FORMATS =
            Collections.unmodifiableList(Arrays.asList(".m3u", ".pls", ".asx"));

    // Destination schemes to be ignored and rejected (rtmp)
    private static final List<String> REJECT_SCHEMES =
            Collections.unmodifiableList(Collections.singletonList("rtmp"));

    private static List<String> getValidUrlsFromMyTuner(String url) {
        // Streams using the MMS scheme are rewritten to HTTP
        ArrayList<String> outStreams = new ArrayList<>();
        if (url.toLowerCase(Locale.US).startsWith("mms://")) {
            outStreams.add(url.replaceFirst("(?i)mms://", "http://"));
        } else {
            outStreams.add(url);
        }
        return outStreams;
    }

    /**
     * Check if the URL looks like a playlist, using the extension provided in the path.
     *
     * @param url string to analyze
     * @return true if looks like a playlist.
     */
    static boolean isPlaylist(String url) {
        // Query strings are kept off the check by testing only the path, so "a/b.pls?x=1" still
        // counts; if the path is null, the whole url is tested instead.
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        if (path == null) path = url;
        for (String exts : ACCEPTED_PLAYLIST_FORMATS) {
            // The match is case-sensitive, so a path ending in ".M3U" is not treated as a
            // playlist.
            if (path.endsWith(exts)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check if the final stream is valid, according to defined scheme rules.
     *
     * @param url to check
     * @return true if it's allowed.
     */
    private static boolean isStreamValid(String url) {
        // URI.create throws on a malformed string; in this class that is caught by the caller and
        // turned into an error result.
        URI uri = URI.create(url);
        String scheme = uri.getScheme();
        // A URL with no scheme gives null here, and null is not in the reject list, so it is
        // accepted.
        return !REJECT_SCHEMES.contains(scheme);
    }

    /**
     * Builds the parse result from the playlist retrieved for the given url.
     *
     * @param originalUrl      url that was requested
     * @param musicRetrieverPl Playlist retrieved from the url
     * @return a success result with the direct streams and playlist URLs, or an error
     * result if no valid stream was found.
     */
    private ParseResult onMusicRetrieverPrepared(String originalUrl,
                                                 Playlist musicRetrieverPl) {

        ParseResult result;
        try {
            List<PlaylistEntry> plEntries = musicRetrieverPl.getPlaylistEntries();
            ArrayList<String> directStream = new ArrayList<>(4);
            ArrayList<String> playlistUrls = new ArrayList<>(4);

            // Filter result and extract valid directStream, or playlist
            // URIs to continue processing the original url
            for (PlaylistEntry entry : plEntries) {
                String uri = entry.get("uri");
                if (!isStreamValid(uri)) {
                    continue;
                }

                // Entries marked "playable" are direct streams; all others are treated as nested
                // playlists still to be resolved.
                if (entry.get("playable") != null) {
                    List<String> processed = getValidUrlsFromMyTuner(uri);
                    directStream.addAll(processed);
                } else {
                    playlistUrls.add(uri);
                }
            }

            // A playlist with no valid entries, including one whose entries are all rtmp, ends as
            // an error for the original url.
            if (directStream.isEmpty() && playlistUrls.isEmpty()) {
                throw new RuntimeException("Playlist did not contain valid streams");
            }

            // Nested playlist urls are returned in the reverse of their order in the file.
            Collections.reverse(playlistUrls);
            result = ParseResult.getSuccess(directStream, playlistUrls);

        } catch (Exception e) {
            Log.e(TAG, "Error parsing playlist result", e);
            result = ParseResult.getError(originalUrl);
        }

        return result;
    }

    /**
     * Parse the URL pointing to a playlist only if the extension matches
     * the common playlist extensions.
     *
     * @param url of the supposed playlist to analyze.
     * @return a skipped result if the url doesn't look like a playlist, otherwise the
     *         direct streams and playlist URLs found, or an error result.
     */
    @Override
    public ParseResult parsePlaylist(String url) {
        // Only urls with a playlist extension are fetched; others come back as skipped so the
        // caller can play them directly.
        if (isPlaylist(url)) {
            return onMusicRetrieverPrepared(url, PlaylistExtractor.processUrl(url));
        } else {
            return ParseResult.getSkipped(url);
        }
    }
}
