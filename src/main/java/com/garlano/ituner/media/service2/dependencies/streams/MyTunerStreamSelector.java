/*
 * Hands out playable stream URLs one at a time from an ordered list of stream wrappers. prepare()
 * loads the list and must be called before loadNextStream(). Each loadNextStream() call resumes
 * where the last one stopped: first an already resolved direct stream, then further parsing of the
 * current wrapper's URLs, then the next wrapper. Progress is reported through the optional
 * OnSelectorEvent callbacks. Every public method holds stateLock, so calls from different threads
 * do not interleave.
 */
package com.garlano.ituner.media.service2.dependencies.streams;

import com.garlano.ituner.media.service2.dependencies.streams.parser.ParseResult;
import com.garlano.ituner.media.service2.dependencies.streams.parser.PlaylistParser;
import com.garlano.mytuner.dataprovider.db.objects.StreamWrapper;
import com.garlano.mytuner.dataprovider.db.objects.URLWrapper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Stack;

public class MyTunerStreamSelector implements StreamSelector {

    private final Object stateLock = new Object();

    // Params
    private PlaylistParser parser;

    // Selector stuff
    private Queue<StreamWrapper> wrappers;
    /**
     * Makes onBeginSelector fire only once per prepare() call.
     */
    private boolean sentFirstElement;

    // Wrapper stuff
    private StreamWrapper currentWrapper;
    /**
     * URLs and nested playlists of the current wrapper that are still to be parsed, in FIFO order,
     * so nested playlists are reached after the wrapper's own URLs.
     */
    private Queue<String> nonParsedStreams;
    /**
     * Direct streams that are resolved but not yet returned; pop hands out the most recently added
     * one first.
     */
    private Stack<String> parsedStreams;

    public MyTunerStreamSelector(PlaylistParser parser) {
        this.parser = parser;
    }

    @Override
    public StreamWrapper getCurrentWrapper() {
        synchronized (stateLock) {
            return currentWrapper;
        }
    }

    @Override
    public LoadResult loadNextStream(OnSelectorEvent selectorEvents) {
        synchronized (stateLock) {
            if (wrappers == null) {
                // Without prepare() the wrapper queue is null, and the code below would fail with
                // a less clear error.
                throw new RuntimeException("Stream selector was not initialized - call prepare() before loadNextStream()");
            }
            if (!sentFirstElement) {
                sentFirstElement = true;
                if (selectorEvents != null) {
                    selectorEvents.onBeginSelector();
                }
            }


            if (parsedStreams == null || parsedStreams.empty()) {
                // There is no parsed stream ready, check the remaining streams of the current wrapper
                if (nonParsedStreams != null) {
                    LoadResult result = processNonParsedStreams(selectorEvents);
                    if (result != null) {
                        return result;
                    }
                }

                while (!wrappers.isEmpty()) {
                    // Go to the next wrapper
                    currentWrapper = wrappers.poll();
                    if (selectorEvents != null) {
                        selectorEvents.onBeginReadingWrapper(currentWrapper);
                    }

                    nonParsedStreams = new LinkedList<>(getAllUrlsFromWrapper(currentWrapper));
                    parsedStreams = new Stack<>();

                    LoadResult result = processNonParsedStreams(selectorEvents);
                    if (result != null) {
                        return result;
                    }
                }

                // No wrappers left
                return new LoadResult(1, null, null);
            } else {
                return new LoadResult(0, parsedStreams.pop(), currentWrapper);
            }
        }
    }

    @Override
    public synchronized void prepare(List<StreamWrapper> wrappers) {
        synchronized (stateLock) {
            // The list is copied, so polling the queue leaves the caller's list unchanged.
            this.wrappers = new LinkedList<>(wrappers);
            sentFirstElement = false;

            currentWrapper = null;
            nonParsedStreams = null;
            parsedStreams = null;
        }
    }

    private LoadResult processNonParsedStreams(OnSelectorEvent selectorEvents) {
        LoadResult loadResult = null;
        while (!nonParsedStreams.isEmpty()) {
            String stream = nonParsedStreams.poll();
            ParseResult wrapperResult = parser.parsePlaylist(stream);
            switch (wrapperResult.getResultType()) {
                // Direct streams go onto the stack and the last one is returned now; for example,
                // [a, b] returns b and leaves a for the next loadNextStream().
                case 0:
                    // Queue nested playlists and take a direct stream if there is one
                    nonParsedStreams.addAll(wrapperResult.getPlaylistStreams());
                    parsedStreams.addAll(wrapperResult.getDirectStreams());
                    if (!parsedStreams.empty()) {
                        loadResult = new LoadResult(0, parsedStreams.pop(), currentWrapper);
                    }
                    break;
                // The parser's skipped stream is returned as is, without going through the stack.
                case 1:
                    // Load the skipped stream
                    loadResult = new LoadResult(0, wrapperResult.getSkippedStream(), currentWrapper);
                    break;
            }
            if (loadResult != null) {
                return loadResult;
            }
        }
        // The wrapper counts as finished only when all of its URLs have been parsed without
        // producing a stream.
        if (selectorEvents != null) {
            selectorEvents.onEndReadingWrapper(currentWrapper);
        }
        return null;
    }

    private static List<String> getAllUrlsFromWrapper(StreamWrapper wrapper) {
        List<String> urls = new ArrayList<>();
        // Popping consumes the wrapper's unresolved entries, so a wrapper yields its URLs only
        // once; null entries and null URLs are dropped.
        while (wrapper.hasUnresolved()) {
            URLWrapper unresolved = wrapper.popNextUnresolvedOrNull();
            String streamUrl = (unresolved != null) ? unresolved.getSingleURL() : null;
            if (streamUrl != null) {
                urls.add(streamUrl);
            }
        }
        return urls;
    }
}
