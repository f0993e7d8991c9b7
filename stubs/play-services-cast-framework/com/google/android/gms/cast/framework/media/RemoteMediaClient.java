// Stand-in for Google Cast (com.google.android.gms:play-services-cast-framework): no cast device is ever found, so no session starts.
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaSeekOptions;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

/** Only a cast session hands one out, and the stand-in never starts one. */
public abstract class RemoteMediaClient implements Cast.MessageReceivedCallback {
    public interface MediaChannelResult extends Result {}

    /**
     * This stub has only onStatusUpdated, while the Cast library's Callback also offers hooks such
     * as onMetadataUpdated and onQueueStatusUpdated.
     */
    public abstract static class Callback {
        public void onStatusUpdated() {}
    }

    public abstract MediaStatus getMediaStatus();

    public abstract String getNamespace();

    public abstract long getApproximateStreamPosition();

    public abstract long getStreamDuration();

    public abstract void registerCallback(Callback callback);

    public abstract void unregisterCallback(Callback callback);

    public abstract PendingResult<MediaChannelResult> load(MediaInfo mediaInfo, MediaLoadOptions options);

    public abstract PendingResult<MediaChannelResult> seek(MediaSeekOptions options);

    public abstract PendingResult<MediaChannelResult> play();

    public abstract PendingResult<MediaChannelResult> pause();

    public abstract PendingResult<MediaChannelResult> stop();
}
