package com.tappx.ads;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Takes the frame near the end of a video and shows it, scaled down and up again as a cheap blur,
 * in the given image view. The parameter is the video's URL.
 */
public class BlurTask extends AsyncTask<String, Void, Bitmap> {

    private static final int BLUR_FACTOR = 8;

    private final MediaMetadataRetriever retriever;
    private final ImageView imageView;
    private final int durationMs;

    public BlurTask(MediaMetadataRetriever retriever, ImageView imageView, int durationMs) {
        this.retriever = retriever;
        this.imageView = imageView;
        this.durationMs = durationMs;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        try {
            retriever.setDataSource(urls[0], new java.util.HashMap<String, String>());
            // The last 200 ms, in microseconds.
            long timeUs = Math.max(0L, durationMs - 200L) * 1000L;
            Bitmap frame = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST);
            if (frame == null) {
                return null;
            }
            int width = Math.max(1, frame.getWidth() / BLUR_FACTOR);
            int height = Math.max(1, frame.getHeight() / BLUR_FACTOR);
            Bitmap small = Bitmap.createScaledBitmap(frame, width, height, true);
            return Bitmap.createScaledBitmap(small, frame.getWidth(), frame.getHeight(), true);
        } catch (Exception e) {
            Logger2.error("Failed to grab last video frame", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null && !isCancelled()) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
