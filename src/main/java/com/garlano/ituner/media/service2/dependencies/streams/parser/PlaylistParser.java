/*
 * Contract for turning a playlist's address into a ParseResult.
 */
package com.garlano.ituner.media.service2.dependencies.streams.parser;

public interface PlaylistParser {
    ParseResult parsePlaylist(String url);
}
