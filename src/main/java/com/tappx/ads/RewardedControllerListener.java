/*
 * Forwards playback callbacks from a shown RewardedVideo to the publisher listener held by the
 * owning RewardedVideoAdapter. Each of the five callbacks reads the listener afresh through the
 * adapter's static accessor, returns silently when none is set, and otherwise calls the matching
 * publisher method. The controller argument is ignored; the publisher always receives the
 * adapter's own TappxRewardedVideo instead.
 */
package com.tappx.ads;

import com.tappx.sdk.android.TappxRewardedVideoListener;

public final class RewardedControllerListener
        implements RewardedVideo.Listener {

    /**
     * Set once in the constructor; the adapter creates this object at field initialisation and
     * passes it to every loader.show call.
     */
    public final RewardedVideoAdapter owner;

    public RewardedControllerListener(RewardedVideoAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public final void onClosed(RewardedVideo controller) {
        RewardedVideoAdapter adapter = this.owner;
        // Read at call time rather than cached, so a listener replaced or cleared through
        // setListener, as destroy does, takes effect for callbacks that arrive later.
        TappxRewardedVideoListener listener = RewardedVideoAdapter.getListener(adapter);
        if (listener == null) {
            return;
        }
        listener.onRewardedVideoClosed(RewardedVideoAdapter.getRewardedVideo(this.owner));
    }

    @Override
    public final void onClicked(RewardedVideo controller) {
        RewardedVideoAdapter adapter = this.owner;
        TappxRewardedVideoListener listener = RewardedVideoAdapter.getListener(adapter);
        if (listener == null) {
            return;
        }
        listener.onRewardedVideoClicked(RewardedVideoAdapter.getRewardedVideo(this.owner));
    }

    @Override
    public final void onStarted(RewardedVideo controller) {
        RewardedVideoAdapter adapter = this.owner;
        TappxRewardedVideoListener listener = RewardedVideoAdapter.getListener(adapter);
        if (listener == null) {
            return;
        }
        listener.onRewardedVideoStart(RewardedVideoAdapter.getRewardedVideo(this.owner));
    }

    @Override
    public final void onCompleted(RewardedVideo controller) {
        RewardedVideoAdapter adapter = this.owner;
        TappxRewardedVideoListener listener = RewardedVideoAdapter.getListener(adapter);
        if (listener == null) {
            return;
        }
        listener.onRewardedVideoCompleted(RewardedVideoAdapter.getRewardedVideo(this.owner));
    }

    @Override
    public final void onPlaybackFailed(RewardedVideo controller) {
        RewardedVideoAdapter adapter = this.owner;
        TappxRewardedVideoListener listener = RewardedVideoAdapter.getListener(adapter);
        if (listener == null) {
            return;
        }
        listener.onRewardedVideoPlaybackFailed(RewardedVideoAdapter.getRewardedVideo(this.owner));
    }

}
