package com.tappx.ads;

/**
 * A loaded rewarded video: its presenter shows it in the video activity, and the presenter's
 * events reach the listener given at show (a click, the reward, the activity closed, a failed
 * playback).
 */
public class RewardedVideo implements RewardedVideoPresenter.Listener {

    public interface Listener {
        void onClosed(RewardedVideo video);

        void onClicked(RewardedVideo video);

        void onStarted(RewardedVideo video);

        void onCompleted(RewardedVideo video);

        void onPlaybackFailed(RewardedVideo video);
    }

    private final RewardedVideoPresenter presenter;
    private Listener listener;

    public RewardedVideo(RewardedVideoPresenter presenter) {
        this.presenter = presenter;
        presenter.setListener(this);
    }

    public void show(Listener listener, MacroTracker params) {
        this.listener = listener;
        if (!presenter.show(params) && listener != null) {
            listener.onPlaybackFailed(this);
        }
    }

    public void release() {
        presenter.close();
        listener = null;
    }

    @Override
    public void onPlay() {
        if (listener != null) {
            listener.onClicked(this);
        }
    }

    @Override
    public void onPause() {
        if (listener != null) {
            listener.onCompleted(this);
        }
    }

    @Override
    public void onStop() {
        if (listener != null) {
            listener.onPlaybackFailed(this);
        }
    }

    @Override
    public void onMute() {
        if (listener != null) {
            listener.onStarted(this);
        }
    }

    @Override
    public void onRestart() {
        if (listener != null) {
            listener.onClosed(this);
        }
    }

    /** The load's outcome went to the loader before this video was made. */
    @Override
    public void onLoaded() {
    }

    @Override
    public void onLoadFailed() {
    }
}
