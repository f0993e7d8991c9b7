/*
 * Drives a rewarded video inside RewardedVideoActivity, acting both as the activity's delegate and
 * as the video's listener. launch packs the ad result and an ad index into an Intent and starts
 * the activity; in the activity, start reads the index back, looks up the matching VideoControls
 * in CallbackRegistry and builds a VastVideoController from the intent extras and shared services.
 * The activity's lifecycle calls are then forwarded to that presenter, while the presenter's
 * VideoListener calls finish the activity, set its content view and change its orientation.
 */
package com.tappx.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tappx.sdk.android.RewardedVideoActivity;

public class RewardedVideoController implements BaseVideoAd.VideoListener {

    private final RewardedVideoActivity activity;
    private BaseVideoAd  presenter;
    private BaseVideoAd.VideoControls  closeCallback;
    private int            adIndex;

    public RewardedVideoController(RewardedVideoActivity activity) {
        this.activity = activity;
    }

    public static void launch(Context context, AdResult3 result, int adIndex) {
        Intent intent = createIntent(context, result, adIndex);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Object[] args = {RewardedVideoActivity.class.getName(), "RewardedVideoActivity"};
            Logger2.error("dfKcWOaG8KPoMfm5zts08Qlu05+R8BIzO3YcOMbimy7M7b66oYD1J20myZSpOoOWRYcUsjDmTjtwSPWh2TgTXA", args);
        }
    }

    private static Intent createIntent(Context context, AdResult3 result, int adIndex) {
        Intent intent = new Intent(context, RewardedVideoActivity.class);
        // NEW_TASK lets the activity start from a context that is not itself an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("vpac_Q9F7xybF9sWMipUtQ8YCrbL8uV1Mda9U", result);
        // getAdIndex reads the index back under this same key, so the two have to stay in step.
        intent.putExtra("vpac_eyFzz60JGoytbhh8ElUiyz2Yt6DBc3WN", adIndex);
        return intent;
    }

    public void start(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this runs before
        // the presenter attaches its view.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        adIndex = getAdIndex(activity.getIntent());
        closeCallback = CallbackRegistry.lookup(adIndex);

        try {
            presenter = createPresenter(savedInstanceState);
        } catch (IllegalStateException e) {
            // If the presenter cannot be built, the registered controls are told to stop and the
            // activity closes without a video; presenter stays null, so the later lifecycle calls
            // do nothing.
            if (closeCallback != null) {
                closeCallback.onStop();
            }
            activity.finish();
            return;
        }
        presenter.attachVideoView();
    }

    private BaseVideoAd createPresenter(Bundle savedInstanceState) {
        EventReporterFactory adConfig = new EventReporterFactory();
        ConfirmDialog confirmDialog = ServiceLocator3.getInstance(activity).getConfirmDialog();
        AdSequence sequence = ServiceLocator3.getInstance(activity).getAdSequence();
        AdActionHandler adActionHandler = ServiceLocator3.getInstance(activity).getAdActionHandler();
        Clock2 clock = new Clock2();

        return  new VastVideoController(activity, activity.getIntent().getExtras(), savedInstanceState,
                        closeCallback, adConfig, this, confirmDialog, sequence, adActionHandler, clock);

    }

    public static int getAdIndex(Intent intent) {
        // Returns -1 when the intent carries no index, and that value goes to the registry lookup
        // as is.
        return intent.getIntExtra("vpac_eyFzz60JGoytbhh8ElUiyz2Yt6DBc3WN", -1);
    }

    public void pause() {
        if (presenter != null) {
            presenter.pause();
        }
    }

    public void destroy() {
        if (presenter != null) {
            presenter.destroy();
        }
        // Audio focus is abandoned even when no presenter was ever built.
        releaseAudioFocus();
    }

    private void releaseAudioFocus() {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.abandonAudioFocus(null);
        }
    }

    public void resume() {
        if (presenter != null) {
            presenter.resume();
        }
    }

    public boolean canClose() {
        // Closing is allowed only once a presenter exists and reports itself both closeable and
        // ready.
        return presenter != null && presenter.isCloseable() && presenter.isReady();
    }

    public void onConfigurationChanged(Configuration newConfiguration) {
        if (presenter != null) {
            presenter.onConfigurationChanged(newConfiguration);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void saveState(Bundle outState) {
        if (presenter != null) {
            // Hands the out-state bundle to the presenter's onCreate.
            presenter.onCreate(outState);
        }
    }

    @Override
    public void onFinish() {
        activity.finish();
    }

    @Override
    public void onSetContentView(View view) {
        activity.setContentView(view);
    }

    @Override
    public void onProgress(int orientation) {
        // The value received is used as the activity's requested screen orientation.
        activity.setRequestedOrientation(orientation);
    }
}
