package com.tappx.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.tappx.sdk.android.RewardedVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The rewarded video activity with a VAST ad whose video is not on disk: VastVideoController
 * refuses it, so the activity closes at once and the presenter's controls hear onStop.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class RewardedVideoControllerTest {

    @Test
    public void aVideoAdWithoutItsFileClosesTheActivityAndStopsThePresenter() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> events = new ArrayList<>();
        int id = CallbackRegistry.register(new BaseVideoAd.VideoControls() {
            @Override public void onPlay() { events.add("play"); }
            @Override public void onStop() { events.add("stop"); }
            @Override public void onPause() { events.add("pause"); }
            @Override public void onRestart() { events.add("restart"); }
            @Override public void onMute() { events.add("mute"); }
        });

        RewardedVideoController.launch(app, new AdResult3(), id);
        Intent intent = shadowOf(app).getNextStartedActivity();
        RewardedVideoActivity activity = Robolectric.buildActivity(RewardedVideoActivity.class, intent).create().get();

        assertTrue(activity.isFinishing());
        assertEquals(Collections.singletonList("stop"), events);
    }
}
