/*
 * Tracks one playback attempt of a stream. It holds a FIFO queue of candidate URLs to try, flags
 * for whether playback and metadata occurred, and timestamps for start, first play and end. When
 * the queue runs empty the attempt counts as failed. Each timestamp setter records only its first
 * call.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import androidx.annotation.Nullable;

import com.garlano.mytuner.dataprovider.helpers.DateTimeHelpers;

import java.util.Date;
import java.util.LinkedList;
import java.util.Queue;

public class StreamWrapper {
    /**
     * Holds the one URL given to the constructor. Only poll removes from it, and nothing here adds
     * to it later.
     */
    private final Queue<URLWrapper> mUnresolvedUrls = new LinkedList<>();
    /**
     * Stays -1 when the URL-only constructor is used, meaning no stream id is known.
     */
    private long mStreamId = -1;
    private boolean mDidPlay = false;
    private boolean mHasMetadata = false;

    private Date mStartDate;
    private Date mPlayDate;
    private Date mEndDate;

    public StreamWrapper(long streamId, URLWrapper url) {
        mStreamId = streamId;
        mUnresolvedUrls.add(url);
    }

    public StreamWrapper(URLWrapper url) {
        mUnresolvedUrls.add(url);
    }

    /**
     * Only the inverse of hasUnresolved: it is true once every URL has been popped, whatever
     * mDidPlay says.
     */
    public boolean didFail() {
        return mUnresolvedUrls.isEmpty();
    }
    public boolean didPlay() { return mDidPlay; }

    @Nullable
    public Date getEndDate() { return mEndDate; }
    @Nullable
    public Date getPlayDate() { return mPlayDate; }
    @Nullable
    public Date getStartDate() { return mStartDate; }
    public long getStreamId() { return mStreamId; }

    public boolean hasMetadata() { return mHasMetadata; }
    public boolean hasUnresolved() {
        return !mUnresolvedUrls.isEmpty();
    }

    @Nullable
    public URLWrapper popNextUnresolvedOrNull() {
        // poll returns null on an empty queue instead of throwing.
        return mUnresolvedUrls.poll();
    }

    public void setDidPlay(boolean didPlay) { mDidPlay = didPlay; }
    public void setEndDateToNow() {
        // A later call keeps the first timestamp, so repeated end events do not move it.
        if (mEndDate == null) { mEndDate = DateTimeHelpers.getCurrentDate(); }
    }

    public void setHasMetadata(boolean hasMetadata) { mHasMetadata = hasMetadata; }
    public void setPlayDateToNow() {
        if (mPlayDate == null) { mPlayDate = DateTimeHelpers.getCurrentDate(); }
    }

    public void setStartDateToNow() {
        if (mStartDate == null) { mStartDate = DateTimeHelpers.getCurrentDate(); }
    }
}
