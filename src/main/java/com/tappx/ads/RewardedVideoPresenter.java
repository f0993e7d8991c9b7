package com.tappx.ads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.provider.Settings;

import com.tappx.sdk.android.RewardedVideoActivity;

/**
 * Manages the loading and display of rewarded video ads.
 */

public class RewardedVideoPresenter implements AdCreativeParser.AdParseListener {

    /**
     * Receives the load outcome from this presenter. Playback events arrive through
     * ListenerAdapter.
     */
    public interface Listener {

        void onLoadFailed();

        void onPlay();

        void onPause();

        void onStop();

        void onMute();

        void onLoaded();

        void onRestart();
    }

    /** The context used for accessing resources and services. */
    private final Context context;

    /** The ad manager for the presenter. */
    private final AdCreativeParser adManager;

    /** The listener for ad-related events. */
    private Listener listener;

    /** The ad configuration. */
    private AdConfig adContent;

    /** The parsed AdResult3 response. */
    private AdResult3 adView;

    /** The video controls for the ad. */
    private BaseVideoAd.VideoControls adListener = new ListenerAdapter(this);

    /** Registration key of the video controls, passed to the video activity. */
    private Integer orientation = null;

    /**
     * Constructor for the RewardedVideoPresenter.
     *
     * @param context  The context used for accessing resources and services.
     * @param adManager The ad manager responsible for handling ad-related tasks.
     */
    public RewardedVideoPresenter(Context context, AdCreativeParser adManager) {
        this.context = context;
        this.adManager = adManager;
    }

    public static Listener getListener(RewardedVideoPresenter presenter) {
        return presenter.listener;
    }

    /**
     * Sets the listener for ad-related events.
     *
     * @param listener The listener to be set.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Loads an ad with the given configuration.
     *
     * @param adContent The configuration for the ad.
     */
    public void load(AdConfig adContent) {
        // In an unsupported context load returns silently, and the listener gets neither onLoaded
        // nor onLoadFailed.
        if (!isAvailable()) {
            return;
        }

        // Kept so applyRequest can copy its video config at show time.
        this.adContent = adContent;
        adManager.parse(adContent, this, context);
    }

    /**
     * Callback triggered when the ad has been parsed.
     *
     * @param data The parsed ad data.
     */
    @Override
    public void onCreativeParsed(AdResult3 data) {
        // The listener is used without a null check, so setListener must be called before load.
        if (data != null) {
            adView = data;
            listener.onLoaded();
        } else {
            listener.onLoadFailed();
        }
    }

    /**
     * Shows the loaded ad.
     *
     * @param trackers The macro tracker for the ad.
     * @return True if an ad was loaded and started, false otherwise.
     */
    public boolean show(MacroTracker trackers) {
        if (adView == null) {
            return false;
        }

        if (orientation == null) {
            orientation = CallbackRegistry.register(adListener);
        }

        // Orientation and video config are written into adView before the activity starts, because
        // the activity receives that object.
        configureOrientation(adView);
        applyRequest(trackers);

        RewardedVideoActivity.startVast(context, adView, orientation);

        return true;
    }

    /**
     * Closes the ad.
     */
    public void close() {
        reset();
    }

    /**
     * Configures the orientation of the ad.
     *
     * @param data The AdResult3 response.
     */
    private void configureOrientation(AdResult3 data) {
        boolean autoRotate = false;

        try {
            // If the setting is missing, 0 is read. Only 1 counts as auto-rotate on.
            int rotation = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
            autoRotate = (rotation == 1);
        } catch (Exception e) {
            // An unreadable setting counts as rotation disabled
        }

        // Auto-rotate takes precedence over the activity's requested orientation. The last value
        // applies when neither holds, including non-Activity contexts.
        if (autoRotate) {
            data.setOrientation(4);
            return;
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            int requestedOrientation = activity.getRequestedOrientation();
            if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                data.setOrientation(14);
                return;
            }
        }

        data.setOrientation(3);
    }

    /**
     * Applies the macro trackers to the given ad response.
     *
     * @param trackers The macro tracker for the ad.
     */
    private void applyRequest(MacroTracker trackers) {
        // If no load has happened, adView's video config is left as it was.
        if (adContent == null) {
            return;
        }

        TrackerMacroSet videoConfig = adContent.getVideoConfig();
        adView.setVideoConfig(videoConfig);

        // Macros are applied only when the config exists and has trackers.
        if (videoConfig != null && !videoConfig.hasNoTrackers()) {
            videoConfig.applyMacros(trackers);
        }
    }

    /**
     * Resets the presenter.
     */
    private void reset() {
        // Only a presenter that has shown drops its listener. Closing before the first show leaves
        // the listener in place.
        boolean registered = orientation != null;

        if (registered) {
            CallbackRegistry.unregister(orientation);
            orientation = null;
            listener = null;
        }
    }

    /**
     * Checks whether ads can be loaded in this context.
     *
     * @return true if available, false otherwise.
     */
    private boolean isAvailable() {
        return ContextUtils.isSupported(context);
    }

}
