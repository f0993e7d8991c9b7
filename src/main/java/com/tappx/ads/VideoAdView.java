/*
 * Shows a full-screen video ad that plays the "video_url" extra in a VideoView and adds a close
 * button over it. The constructor wires the completion and error listeners and sets the path.
 * showVideo then adds the close button hidden and starts playback. The lifecycle hooks are empty.
 */
package com.tappx.ads;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

public class VideoAdView extends FullscreenVideoBase {

    private final VideoView videoView;
    /**
     * Null until showVideo runs, so getCloseButton returns null before that.
     */
    private View closeButton;

    public VideoAdView(Context context, Bundle bundle, Bundle savedInstanceState, Listener listener) {
        super(context, listener);
        videoView = new VideoView(context);
        videoView.setOnCompletionListener(new CompletionListener(this));
        videoView.setOnErrorListener(new ErrorListener(this));
        // If the bundle has no "video_url" entry, getString returns null.
        videoView.setVideoPath(bundle.getString("video_url"));
    }

    /**
     * Gives the playback listeners access to the close button.
     */
    public static View getCloseButton(VideoAdView view) {
        return view.closeButton;
    }

    @Override
    public VideoView getVideoView() {
        return videoView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void initVideoView() {
    }

    @Override
    public void showVideo() {
        super.showVideo();
        // Each call creates a new button and adds it to the container.
        addCloseButton();

        // The button starts hidden while the video plays.
        closeButton.setVisibility(View.GONE);
        videoView.start();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    private void addCloseButton() {
        closeButton = new View(getContext());
        // 30 and 10 are passed through toPx for this context, giving the button's side length and
        // its margin on all four sides.
        final int size = DimensionUtils.toPx(30, getContext());
        final int margin = DimensionUtils.toPx(10, getContext());
        final StateListDrawable states = new StateListDrawable();
        // The negated attribute matches the not-pressed state, so the normal image is shown until
        // the button is pressed.
        states.addState(
                new int[] {-android.R.attr.state_pressed},
                CloseButtonImage.INTERSTITIAL_CLOSE_BUTTON_NORMAL.getDrawable(getContext()));
        states.addState(
                new int[] {android.R.attr.state_pressed},
                CloseButtonImage.INTERSTITIAL_CLOSE_BUTTON_PRESSED.getDrawable(getContext()));
        closeButton.setBackgroundDrawable(states);
        closeButton.setOnClickListener(new CloseClickListener(this));

        RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(size, size);
        // Aligns the button to the right edge; with no vertical rule, RelativeLayout places it at
        // the top.
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.setMargins(margin, margin, margin, margin);

        getContainer().addView(closeButton, lp);
    }
}
