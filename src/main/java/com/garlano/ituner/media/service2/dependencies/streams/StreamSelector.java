package com.garlano.ituner.media.service2.dependencies.streams;

import com.garlano.mytuner.dataprovider.db.objects.StreamWrapper;

import java.util.List;

/**
 * Picks the stream to play from a playable's wrappers, one candidate per call, so that a failing
 * stream can be followed by the next one.
 */
public interface StreamSelector {

    StreamWrapper getCurrentWrapper();

    LoadResult loadNextStream(OnSelectorEvent selectorEvents);

    void prepare(List<StreamWrapper> wrappers);

    interface OnSelectorEvent {
        void onBeginSelector();

        void onBeginReadingWrapper(StreamWrapper wrapper);

        void onEndReadingWrapper(StreamWrapper wrapper);
    }

    /**
     * Result type 0: a stream was selected from the wrapper; 1: no wrapper has a stream left.
     */
    class LoadResult {
        private final int resultType;
        private final String selectedStream;
        private final StreamWrapper wrapper;

        public LoadResult(int resultType, String selectedStream, StreamWrapper wrapper) {
            this.resultType = resultType;
            this.selectedStream = selectedStream;
            this.wrapper = wrapper;
        }

        public int getResultType() {
            return resultType;
        }

        public String getSelectedStream() {
            return selectedStream;
        }
    }
}
