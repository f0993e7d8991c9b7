/*
 * Forwards the five video control events (play, pause, stop, mute, restart) to the listener
 * currently set on a RewardedVideoPresenter. The listener is looked up again on every event, so a
 * later setListener call, or the presenter's reset clearing it to null, takes effect right away.
 */
package com.tappx.ads;

/**
 * Adapter class implementing the VideoControls interface to handle video ad interactions.
 *
 * @see RewardedVideoPresenter
 * @see RewardedVideoPresenter.Listener
 */
public final class ListenerAdapter implements BaseVideoAd.VideoControls {

    /**
     * The presenter whose listener receives the forwarded events; it is fixed for the adapter's
     * lifetime.
     */
    public final RewardedVideoPresenter owner;

    public ListenerAdapter(RewardedVideoPresenter parent) {
        this.owner = parent;
    }

    /** @see RewardedVideoPresenter.Listener#onPlay() */
    @Override public final void onPlay() {
        // The listener is read twice rather than cached. A null listener means the event is
        // dropped, for example after the presenter's close has cleared it.
        if (RewardedVideoPresenter.getListener(owner) != null) {
            RewardedVideoPresenter.getListener(owner).onPlay();
        }
    }

    /** @see RewardedVideoPresenter.Listener#onPause() */
    @Override public final void onPause() {
        if (RewardedVideoPresenter.getListener(owner) != null) {
            RewardedVideoPresenter.getListener(owner).onPause();
        }
    }

    /** @see RewardedVideoPresenter.Listener#onStop() */
    @Override public final void onStop() {
        if (RewardedVideoPresenter.getListener(owner) != null) {
            RewardedVideoPresenter.getListener(owner).onStop();
        }
    }

    /** @see RewardedVideoPresenter.Listener#onMute() */
    @Override public final void onMute() {
        if (RewardedVideoPresenter.getListener(owner) != null) {
            RewardedVideoPresenter.getListener(owner).onMute();
        }
    }

    /** @see RewardedVideoPresenter.Listener#onRestart() */
    @Override public final void onRestart() {
        if (RewardedVideoPresenter.getListener(owner) != null) {
            RewardedVideoPresenter.getListener(owner).onRestart();
        }
    }
}
