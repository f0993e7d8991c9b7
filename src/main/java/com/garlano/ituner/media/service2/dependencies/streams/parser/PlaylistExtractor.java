/*
 * Turns a playlist's address into a Playlist: processUrl downloads the body, extractUris picks the
 * format from the path's ending and collects entry addresses, and resolve makes each one absolute.
 * Each entry gets its "uri", plus "playable" set to "true" when MyTunerPlaylistParser.isPlaylist
 * does not report it as a playlist. The class holds no state.
 */
package com.garlano.ituner.media.service2.dependencies.streams.parser;

import com.garlano.player.playlist.Playlist;
import com.garlano.player.playlist.PlaylistEntry;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Downloads an M3U, PLS or ASX playlist and lists its entries. Relative entries are resolved
 * against the playlist's own address. A playlist that can't be read gives no entries.
 */
final class PlaylistExtractor {

    private static final int TIMEOUT_MS = 10_000;
    /**
     * Checked before each 8 KiB read, so up to 270,335 bytes can be kept and the rest of a longer
     * body is dropped.
     */
    private static final int MAX_BYTES = 256 * 1024;
    private static final Pattern PLS_FILE = Pattern.compile("^File\\d+\\s*=\\s*(.+)$", Pattern.CASE_INSENSITIVE);
    private static final Pattern ASX_REF = Pattern.compile("<ref\\s+href\\s*=\\s*\"([^\"]+)\"", Pattern.CASE_INSENSITIVE);

    private PlaylistExtractor() {
    }

    static Playlist processUrl(String url) {
        Playlist playlist = new Playlist();
        List<String> entryUris;
        try {
            entryUris = extractUris(url, download(url));
        } catch (IOException | RuntimeException e) {
            return playlist;
        }
        for (String entryUri : entryUris) {
            PlaylistEntry entry = new PlaylistEntry();
            entry.set("uri", entryUri);
            if (!MyTunerPlaylistParser.isPlaylist(entryUri)) {
                entry.set("playable", "true");
            }
            playlist.add(entry);
        }
        return playlist;
    }

    private static List<String> extractUris(String url, String body) {
        String path = URI.create(url).getPath();
        String lowerPath = path == null ? "" : path.toLowerCase(Locale.US);
        List<String> uris = new ArrayList<>();
        if (lowerPath.endsWith(".asx")) {
            Matcher matcher = ASX_REF.matcher(body);
            while (matcher.find()) {
                uris.add(resolve(url, matcher.group(1).trim()));
            }
            return uris;
        }
        boolean pls = lowerPath.endsWith(".pls");
        for (String rawLine : body.split("\\r?\\n")) {
            String line = rawLine.trim();
            if (pls) {
                Matcher matcher = PLS_FILE.matcher(line);
                if (matcher.matches()) {
                    uris.add(resolve(url, matcher.group(1).trim()));
                }
            } else if (!line.isEmpty() && !line.startsWith("#")) {
                uris.add(resolve(url, line));
            }
        }
        return uris;
    }

    private static String resolve(String base, String entry) {
        return URI.create(base).resolve(entry).toString();
    }

    /**
     * An HTTP error status makes getInputStream throw an IOException, which processUrl turns into
     * an empty playlist.
     */
    private static String download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setInstanceFollowRedirects(true);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while (out.size() < MAX_BYTES && (read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
