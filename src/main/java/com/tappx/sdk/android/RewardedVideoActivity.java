package com.tappx.sdk.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.tappx.ads.AdResult3;
import com.tappx.ads.RewardedVideoController;

/**
 * The full-screen activity a rewarded VAST video plays in; its controller runs the video.
 */
public class RewardedVideoActivity extends Activity {
    private RewardedVideoController controller;

    /** Shows a loaded VAST ad; controlsId is its VideoControls in the CallbackRegistry. */
    public static void startVast(Context context, AdResult3 ad, Integer controlsId) {
        RewardedVideoController.launch(context, ad, controlsId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = new RewardedVideoController(this);
        controller.start(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        controller.resume();
    }

    @Override
    protected void onPause() {
        controller.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        controller.destroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        controller.saveState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        controller.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        controller.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (controller.canClose()) {
            super.onBackPressed();
        }
    }
}
