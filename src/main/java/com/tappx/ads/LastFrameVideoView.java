/*
 * VideoView that can hand off a blur job for its video to a BlurTask and cancel that job later.
 * blurLastFrame passes the task a MediaMetadataRetriever, the target ImageView and the current
 * duration.
 */
package com.tappx.ads;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.VideoView;

public class LastFrameVideoView extends VideoView {

    private MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    private BlurTask blurTask;

    public LastFrameVideoView(Context context) {
        super(context);
    }

    public void blurLastFrame(ImageView imageView, String vastURLS) {
        if (retriever != null) {
            // The duration is read at call time. blurTask keeps only the latest task, so
            // cancelBlur reaches only the most recent one.
            blurTask = new BlurTask(retriever, imageView, getDuration());
            try {
                ThreadUtils.executeTask(blurTask, vastURLS);
            } catch (Exception e) {
                // Failures to start the task are logged and swallowed, so the caller gets no
                // exception.
                Logger2.error("Failed to blur last video frame", e);
            }
        }
    }

    public void cancelBlur() {
        // Only a task that has not finished is cancelled; passing true allows its worker thread to
        // be interrupted.
        if (blurTask != null && blurTask.getStatus() != AsyncTask.Status.FINISHED) {
            blurTask.cancel(true);
        }
    }


}
