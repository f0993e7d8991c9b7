/*
 * Carries the outcome of parsing one stream URL as one of three kinds. A static factory sets the
 * kind and fills only that kind's fields, leaving the rest null: success holds the direct stream
 * list and playlist list, skipped holds the untouched URL, and error holds the URL that failed.
 * Callers read getResultType first, then the matching getter.
 */
package com.garlano.ituner.media.service2.dependencies.streams.parser;

import java.util.List;

public class ParseResult {

    /**
     * Values returned by getResultType; each factory sets exactly one of them.
     */
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_SKIPPED = 1;
    public static final int RESULT_ERROR = 2;

    private int resultType;
    private List<String> directStream;
    private List<String> playlistStreams;
    private String skippedStream;
    private String failingUri;

    /**
     * Private so every instance comes from a factory with its type already set.
     */
    private ParseResult() {
    }

    public static ParseResult getError(String failingUri) {
        ParseResult output = new ParseResult();
        output.resultType = RESULT_ERROR;
        output.failingUri = failingUri;
        return output;
    }

    public static ParseResult getSkipped(String skipped) {
        ParseResult output = new ParseResult();
        output.resultType = RESULT_SKIPPED;
        output.skippedStream = skipped;
        return output;
    }

    public static ParseResult getSuccess(List<String> directStream,
                                         List<String> playlistStreams) {
        ParseResult output = new ParseResult();
        output.resultType = RESULT_SUCCESS;
        // The lists are stored as passed, not copied, so later changes by the caller show through
        // the getters.
        output.directStream = directStream;
        output.playlistStreams = playlistStreams;
        return output;
    }

    public List<String> getDirectStreams() {
        return directStream;
    }

    public String getFailingUri() {
        return failingUri;
    }

    public List<String> getPlaylistStreams() {
        return playlistStreams;
    }

    /**
     * Returns the type of response, which can fall into one of the categories
     * {@link #RESULT_ERROR}, {@link #RESULT_SKIPPED} and {@link #RESULT_SUCCESS}
     *
     * @return type of response
     */
    public int getResultType() {
        return resultType;
    }

    public String getSkippedStream() {
        return skippedStream;
    }
}
