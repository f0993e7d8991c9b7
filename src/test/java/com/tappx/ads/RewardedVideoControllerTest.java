package com.tappx.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;

import com.tappx.sdk.android.RewardedVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The rewarded video activity with a VAST ad whose video is not on disk: VastVideoController
 * refuses it, so the activity closes at once and the presenter's controls hear onStop. With its
 * video on disk, the countdown of the first video runs to the time the ad may close.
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

    @Test
    public void theFirstVideosCountdownRunsToItsSkipOffset() {
        Application app = RuntimeEnvironment.getApplication();
        TrackerEntry.TextMacro text = new TrackerEntry.TextMacro();
        text.apply("Rewards in [MACROTIME] seconds");
        AdResult3 ad = new AdResult3();
        ad.setLocalPath(new File(app.getCacheDir(), "ad.mp4").getPath());
        ad.setTimeOffset("00:00:05");
        ad.setVideoConfig(new TrackerMacroSet(new ArrayList<>(Collections.singletonList(
                new TrackerEntry(TrackerEntry.EntryType.VIDEO, text, null, null, null, null)))));

        RewardedVideoController.launch(app, ad, -1);
        Intent intent = shadowOf(app).getNextStartedActivity();
        RewardedVideoActivity activity = Robolectric.buildActivity(RewardedVideoActivity.class, intent).create().get();
        View root = activity.getWindow().getDecorView();
        ShadowVideoView video = shadowOf(find(root, LastFrameVideoView.class));
        video.setDuration(30000);
        video.getOnPreparedListener().onPrepared(new MediaPlayer());

        assertEquals("Rewards in 5 seconds", find(root, CountdownView.class).getText().toString());
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
