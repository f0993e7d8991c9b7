/*
 * Callbacks for one rewarded video's load and playback. Each receives the video it concerns, and
 * only the load failure also carries the error that ended loading.
 */
package com.tappx.sdk.android;

/**
 * The app's listener for a rewarded video's load and playback events.
 */
public interface TappxRewardedVideoListener {

    void onRewardedVideoLoaded(TappxRewardedVideo rewardedVideo);

    void onRewardedVideoLoadFailed(TappxRewardedVideo rewardedVideo, TappxAdError error);

    void onRewardedVideoStart(TappxRewardedVideo rewardedVideo);

    void onRewardedVideoPlaybackFailed(TappxRewardedVideo rewardedVideo);

    void onRewardedVideoClicked(TappxRewardedVideo rewardedVideo);

    void onRewardedVideoClosed(TappxRewardedVideo rewardedVideo);

    void onRewardedVideoCompleted(TappxRewardedVideo rewardedVideo);
}
