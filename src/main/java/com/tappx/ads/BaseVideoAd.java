/*
 * Base for a video ad that owns a RelativeLayout container and reports to a VideoListener.
 * Subclasses supply the VideoView and the lifecycle hooks. attachVideoView places that view into
 * the container, then hands the container to the listener as content. Errors pause playback
 * through the optional controls. Both the finish and error paths call onFinish only when their
 * flag is true.
 */
package com.tappx.ads;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

public abstract class BaseVideoAd {

    //region Listener

    public interface VideoListener {
        void onSetContentView(View container);
        void onFinish();
        void onProgress(int progress);
    }

    //endregion

    //region Controls

    public interface VideoControls {
        void onPlay();
        void onStop();

        void onPause();

        void onRestart();

        void onMute();
    }

    //endregion

    protected final VideoControls controls;
    /**
     * Created once in the constructor and reused, so every attachVideoView call adds into the same
     * layout.
     */
    private final RelativeLayout container;

    private final VideoListener videoListener;
    private final Context context;

    //region Public Accessor

    public VideoListener getVideoListener() {
        return videoListener;
    }

    public Context getContext() {
        return context;
    }

    //endregion

    //region Event Handlers

    public void handleFinish(boolean closeOnly) {
        // With false, finishing is silent and the listener is not notified.
        if (closeOnly) {
            videoListener.onFinish();
        }
    }

    public void handleError(boolean closeOnly) {
        Logger2.error("Could not play the video");
        // Controls are optional, so a null set is skipped and only logging and the optional finish
        // remain.
        if (controls != null) {
            controls.onPause();
        }
        if (closeOnly) {
            videoListener.onFinish();
        }
    }

    //endregion

    //region Constructor

    public BaseVideoAd(Context context, VideoControls controls, VideoListener videoListener) {
        this.context = context;
        this.videoListener = videoListener;
        this.controls = controls;
        this.container = new RelativeLayout(context);
    }

    //endregion

    //region Methods to override

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void onCreate(Bundle savedInstanceState);

    public abstract VideoView getVideoView();

    public abstract boolean isReady();

    public RelativeLayout getContainer() {
        return container;
    }

    public void attachVideoView() {
        // Fills the width and wraps the height to the video, centered both ways within the
        // container.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // Index 0 puts the video beneath any views already in the container; the view must have no
        // parent, or addView throws, so a second call with the same view fails.
        container.addView(getVideoView(), 0, params);
        // The listener is told only after the view is added, so the container it receives already
        // holds the video.
        videoListener.onSetContentView(container);
    }

    public abstract void destroy();

    public abstract void pause();

    public abstract void resume();

    //endregion

    //region Virtual methods

    public boolean isCloseable() {
        // Default allows closing; subclasses can override this to report otherwise.
        return true;
    }

    //endregion
}
