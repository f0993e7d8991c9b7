/*
 * Drives a rewarded video ad: loadAd clears any unshown ad and hands the request to the base
 * controller, requestLoad forwards it to RewardedVideoManager, and RewardedLoaderListener stores
 * the ready RewardedVideo in loader. show then plays it with the macro params and
 * RewardedControllerListener and drops the reference, so each loaded ad is shown at most once.
 * While suppressErrors is true, the next load or failure notification is swallowed and the flag
 * cleared. The static accessors give the two listener classes access to private state.
 */
package com.tappx.ads;

import android.content.Context;

import com.tappx.sdk.android.AdRequest;
import com.tappx.sdk.android.TappxAdError;
import com.tappx.sdk.android.TappxRewardedVideo;
import com.tappx.sdk.android.TappxRewardedVideoListener;

public class RewardedVideoAdapter extends BaseAdController {
    private final TappxRewardedVideo rewardedVideo;
    private final RewardedVideoManager manager;
    private final MacroTracker params = new MacroTracker();
    private TappxRewardedVideoListener listener;
    private RewardedVideo loader;
    private boolean suppressErrors;
    private boolean rewardGranted;
    private RewardedVideoManager.Listener loaderListener = new RewardedLoaderListener(this);
    private RewardedVideo.Listener controllerListener = new RewardedControllerListener(this);

    public RewardedVideoAdapter(TappxRewardedVideo rewardedVideo, Context context) {
        super(context, AdFormat2.REWARDED_VIDEO);
        this.rewardedVideo = rewardedVideo;
        manager = AdServiceLocator.get(context).getRewardedVideoManager();
        // Registering here routes every load result from the manager to RewardedLoaderListener for
        // the adapter's lifetime.
        manager.setListener(loaderListener);
    }

    @Override
    public void destroy() {
        super.destroy();
        // The publisher listener is cleared before the loader is released and the manager
        // destroyed, so later callbacks find no listener and are dropped.
        setListener(null);
        releaseLoader();
        manager.destroy();
    }

    private void releaseLoader() {
        if (this.loader != null) {
            this.loader.release();
            // Nulling the field makes a second release a no-op.
            this.loader = null;
        }
    }

    public void setListener(TappxRewardedVideoListener listener) {
        this.listener = listener;
    }

    public void setRewardGranted(boolean rewarded) {
        this.rewardGranted = rewarded;
    }

    public void addParam(String key, String value) {
        params.applyMacroTime(key, value);
    }

    public void addTaggedParam(String value, String id, String tag) {
        params.setMacroInfo(new MacroTracker.MacroParts(value, id, tag));
    }

    @Override
    public void loadAd(AdRequest request) {
        // A new request discards a loaded but unshown ad and ends any pending suppression.
        releaseLoader();
        suppressErrors = false;
        super.loadAd(request);
    }

    public boolean isLoaderPresent() {
        return loader != null;
    }

    public void show() {
        startLoading();
    }

    private void startLoading() {
        if (isLoaderPresent()) {
            if (loader != null) {
                loader.show(controllerListener, params);
                // The reference is dropped without release, so calling show again before the next
                // load does nothing.
                loader = null;
            }
        }
    }

    @Override
    public void requestLoad(AdLoadRequest response) {
        manager.load(getContext(), response);
    }

    @Override
    public void stopLoading() {
        super.stopLoading();
        // The manager's pending load is cancelled as well as the base controller's.
        manager.cancel();
    }

    @Override
    public void onAdError(TappxAdError error) {
        // Same swallow-once rule as notifyLoadFailed: one suppressed error clears the flag, so the
        // following error reaches the listener.
        if (suppressErrors) {
            suppressErrors = false;
            return;
        }
        if (listener != null) {
            listener.onRewardedVideoLoadFailed(rewardedVideo, error);
        }
    }

    private void notifyLoaded() {
        if (suppressErrors) {
            suppressErrors = false;
            return;
        }
        if (listener != null) {
            listener.onRewardedVideoLoaded(rewardedVideo);
        }
    }

    private void notifyLoadFailed(TappxAdError error) {
        if (suppressErrors) {
            suppressErrors = false;
            return;
        }
        if (listener != null) {
            listener.onRewardedVideoLoadFailed(rewardedVideo, error);
        }
    }

    public static void notifyLoadedFor(RewardedVideoAdapter adapter) {
        adapter.notifyLoaded();
    }

    public static void releaseLoaderFor(RewardedVideoAdapter adapter) {
        adapter.releaseLoader();
    }

    public static void notifyLoadFailedFor(RewardedVideoAdapter adapter, TappxAdError error) {
        adapter.notifyLoadFailed(error);
    }

    /**
     * Overwrites without releasing; callers release the old loader first.
     */
    public static RewardedVideo setLoader(RewardedVideoAdapter adapter, RewardedVideo controller) {
        adapter.loader = controller;
        return controller;
    }

    public static TappxRewardedVideoListener getListener(RewardedVideoAdapter adapter) {
        return adapter.listener;
    }

    public static boolean isRewardGranted(RewardedVideoAdapter adapter) {
        return adapter.rewardGranted;
    }

    public static boolean isSuppressErrors(RewardedVideoAdapter adapter) {
        return adapter.suppressErrors;
    }

    public static TappxRewardedVideo getRewardedVideo(RewardedVideoAdapter adapter) {
        return adapter.rewardedVideo;
    }
}
