/*
 * Receives load results from RewardedVideoManager and passes them to the owning adapter, doing
 * nothing once the adapter is marked destroyed.
 */
package com.tappx.ads;

import com.tappx.sdk.android.TappxAdError;

public final class RewardedLoaderListener implements RewardedVideoManager.Listener {
    public final RewardedVideoAdapter owner;

    @Override
    public final void onFailed(AdErrorCode errorCode) {
        final RewardedVideoAdapter parent = this.owner;
        if (parent.destroyed) {
            return;
        }
        TappxAdError error = parent.toAdError(errorCode);
        RewardedVideoAdapter.notifyLoadFailedFor(parent, error);
    }

    @Override
    public final void onLoaded(AdResponseData data, RewardedVideo controller) {
        boolean suppressErrors;
        final RewardedVideoAdapter parent = this.owner;
        if (parent.destroyed) {
            return;
        }
        parent.setVolume(data.getVolume());
        // The old loader is released before the new controller is stored, because setLoader simply
        // overwrites the field.
        RewardedVideoAdapter.releaseLoaderFor(parent);
        RewardedVideoAdapter.setLoader(parent, controller);

        // The flag is computed before notifyLoaded, which may reset suppressErrors; for example
        // rewardGranted true with suppressErrors false gives a loaded callback followed by show,
        // while suppressErrors true gives neither.
        if (RewardedVideoAdapter.isRewardGranted(parent)) {
            suppressErrors = !RewardedVideoAdapter.isSuppressErrors(parent);
        } else {
            suppressErrors = false;
        }

        RewardedVideoAdapter.notifyLoadedFor(parent);
        if (suppressErrors) {
            parent.show();
        }
    }

    public RewardedLoaderListener(RewardedVideoAdapter adapter) {
        this.owner = adapter;
    }
}
