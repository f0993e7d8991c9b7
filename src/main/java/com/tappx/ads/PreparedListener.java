/*
 * Runs when the video's media player is prepared and wires it into the controller. It stores the
 * player and duration, starts the event reporter with the duration in seconds, and sets up skip,
 * audio and countdown state. It then prepares the poster frame, enables click-through, and seeks
 * to any saved position, with playback starting when the seek completes.
 */
package com.tappx.ads;

import android.media.MediaPlayer;
import android.widget.ImageView;

/**
 * Sets up the controller once the {@link MediaPlayer} is prepared.
 */
public final class PreparedListener implements MediaPlayer.OnPreparedListener {

    private final VastVideoController controller;
    private final LastFrameVideoView view;

    public PreparedListener(VastVideoController controller, LastFrameVideoView view) {
        this.controller = controller;
        this.view = view;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        VastVideoController c = controller;

        VastVideoController.setMediaPlayer(c, mp);
        VastVideoController.setStoredDuration(c, VastVideoController.getVideoView(c).getDuration());

        // Example: a stored duration of 15500 ms is reported as 15.5 seconds.
        float seconds = VastVideoController.getStoredDuration(c) / 1000.0f;
        VastVideoController.getEventReporter(c).setVideoDuration(seconds);
        VastVideoController.getEventReporter(c).start();

        // A ratio of 1.0 first sets the close delay to the full duration; configurePlayer can
        // replace it with a video item's own skip ratio.
        VastVideoController.applySkipProgress(c, 1.0f);

        VastVideoController.configurePlayer(c, mp);

        if (!VastVideoController.isEndCardMissing(c)
                || VastVideoController.hasSocialActionsFlag(c)) {
            ImageView posterImage = VastVideoController.getPosterImage(c);
            String path = VastVideoController.getVastConfig(c).getVideoPath();
            view.blurLastFrame(posterImage, path);
        }

        VastVideoController.getProgressTracker(c).setDuration(c.getVideoDuration());

        VastVideoController.setClickThroughEnabled(c, true);

        // playback continues once the seek to the saved position is done
        mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer player) {
                player.start();
            }
        });

        VastVideoController.seekToSavedPositionStatic(c, mp);

    }
}
