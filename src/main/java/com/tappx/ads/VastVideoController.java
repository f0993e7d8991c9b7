/*
 * Runs a VAST video ad inside the activity's container: a video view layered with a poster image,
 * progress bar, timed icon, social bar and per-orientation end card web views. An AdSequence
 * decides whether the current entry is a video, end card, display or store link. Listener classes
 * reach private state through the static accessors at the end, and configurePlayer sets closeDelay
 * and maxProgress, the two positions that gate closing, skipping and the one-time reward. onCreate
 * writes the state that the constructor reads back when the activity is recreated.
 */
package com.tappx.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class VastVideoController extends BaseVideoAd {

    /**
     * Tick interval passed to both progressUpdater and pausableTimer whenever progress updates
     * start.
     */
    private static final int TIME_DELTA = 50;
    /**
     * Bundle keys shared by onCreate, which writes them, and the constructor, which reads them
     * back; changing one side breaks restoring.
     */
    private static final String AUDIO_STATUS = "audio_status";
    private static final String TIMER_ELAPSED = "timer_elapsed";
    private static final String CURRENT_POSITION = "current_position";
    private static final String WAT_INDEX = "wat_index";
    private static final String RESUMED_VAST_CONFIG = "resumed_vast_config";
    private static final String REWARD_CBK = "reward_cbk";
    private final IconConfig companionAd;
    private long timerElapsed = 0;
    private boolean stopped;
    private boolean initialized;
    private final LastFrameVideoView videoView;
    private final View companionView;
    private final View socialView;
    private final View.OnTouchListener touchListener;
    private final View.OnClickListener clickListener;
    private final RepeatingTask pausableTimer;
    private final AdResult3 vastConfig;
    private final EventReporter eventReporter;
    private boolean finished;
    private boolean endCardShown;
    /**
     * Playback position in milliseconds, as the video view reports it, at which canClose turns
     * true. It starts at 90 seconds, is replaced by applySkipProgress for each player configured,
     * and is then capped by limitCloseDelay.
     */
    private int closeDelay = 90 * 1000;

    private boolean clickThroughEnabled = false;

    private RelativeLayout rightContainer;

    private RelativeLayout leftContainer;

    private boolean hasSocialActions = false;

    private ImageView posterImage;

    private final Map extras;

    private ProgressBarView progressView;

    private ProgressTracker progressTracker;

    private TextButton socialBar;

    private SoundToggleView audioButton;

    private CloseButton2 closeButton;

    private CountdownView countdownView;

    private ActionButton actionButton;

    private boolean ctaClicked = false;
    private boolean rewardGranted = false; // the reward callback is delivered only once

    private MediaPlayer mediaPlayer;
    /**
     * Position the playback must pass, strictly, for isRewardEarned to count the video as watched;
     * applySkipProgress sets it and updateSkipThreshold only raises it.
     */
    private float maxProgress = 0.0f;

    /**
     * Stored by callers through setStoredDuration. It is used instead of the live position once
     * playback is stopped, and as the position sent with end card click and creative-view
     * tracking.
     */
    private int videoDuration;

    private final TrackerGroup eventTracker = new TrackerGroup();

    /**
     * Pair of end card views for the current entry; null, or no orientation with both view and
     * slot, makes isEndCardMissing true.
     */
    private EndCardPair currentEndCards = null;

    /**
     * Pairs built ahead of time by loadEndCards, keyed by the TrackerEntry they belong to;
     * showCurrentEndCards removes the one it uses and clearEndCards detaches the rest.
     */
    private final Map endCardsByAd = new HashMap();

    private final ProgressUpdater progressUpdater;

    private final AdSequence adQueue;

    private final AdActionHandler playbackController;

    /**
     * -1 means no choice yet, 1 audio on, 0 audio off; saved across recreation and preferred by
     * applyAudioState over the ad's default sound setting.
     */
    private int audioStatus = -1;

    private final Clock2 urlOpener;

    private final ProgressTimer progressTimer = new ProgressTimer();

    private final ConfirmDialog.DialogVisibilityListener focusListener = new FocusListener(this);

    private final AdActionHandler.ActionTarget playbackListener = new PlaybackListener(this);

    private ProgressTimer.TickListener timerListener = new TimerListener(this);

    private final ConfirmDialog backKeyHandler;

    /**
     * Position to seek to when a player is next handed to seekToSavedPosition, or -1 for none;
     * pauseAd sets it and seekToSavedPosition consumes it.
     */
    private int resumePosition;

    /**
     * The order of steps matters. vastConfig must be resolved before the queue loads and the views
     * are built, and videoView before eventReporter because the factory takes it. eventReporter
     * must exist before any view that registers an obstruction, socialBar before
     * createSocialActionView anchors to it, and the two containers before end cards are attached
     * to them. A missing config or video path throws IllegalStateException.
     */
    public VastVideoController(
            Activity activity,
            Bundle params,
            Bundle savedParams,
            BaseVideoAd.VideoControls controls,
            EventReporterFactory factory,
            BaseVideoAd.VideoListener listener,
            ConfirmDialog backKeyHandler,
            AdSequence adQueue,
            AdActionHandler playbackController,
            Clock2 urlOpener
    ) {
        super(activity, controls, listener);
        this.backKeyHandler = backKeyHandler;
        this.adQueue = adQueue;
        this.playbackController = playbackController;
        this.urlOpener = urlOpener;

        backKeyHandler.setActivity(activity);
        backKeyHandler.setCallback(focusListener);
        resumePosition = -1;
        // Sequence index from the launch params, replaced by the saved index when restoring.
        int watIndex = params.getInt(WAT_INDEX, 0);

        Serializable resumeConfig = null;

        // restore the state written by onSaveInstanceState
        if (savedParams != null) {
            resumeConfig = savedParams.getSerializable(RESUMED_VAST_CONFIG);
            watIndex = savedParams.getInt(WAT_INDEX, watIndex);
            rewardGranted = savedParams.getBoolean(REWARD_CBK, false);
            audioStatus = savedParams.getInt(AUDIO_STATUS, -1);
            timerElapsed = savedParams.getLong(TIMER_ELAPSED, 0);
        }

        // Launch config under a fixed key; it is used only when no saved config was restored.
        Serializable resumeConfig2 = params.getSerializable("vpac_Q9F7xybF9sWMipUtQ8YCrbL8uV1Mda9U");

        // A saved config wins over the launch config, and only then is the saved position
        // restored; savedParams is non-null here because resumeConfig came from it.
        if (resumeConfig instanceof AdResult3) {
            vastConfig = (AdResult3) resumeConfig;
            resumePosition = savedParams.getInt(CURRENT_POSITION, -1);
        } else {
            if (!(resumeConfig2 instanceof AdResult3)) {
                throw new IllegalStateException("VastVideoConfig is invalid");
            }
            vastConfig = (AdResult3) resumeConfig2;
        }

        adQueue.load(vastConfig, watIndex);

        if (vastConfig.getVideoPath() == null) {
            throw new IllegalStateException("VastVideoConfig does not have a video disk path");
        }

        applySettings();
        extras = vastConfig.getSocialActions();
        companionAd = vastConfig.getIcon();

        touchListener = new ActivityTouchListener(this, activity);
        clickListener =  new ActivityClickListener(this, activity);

        ViewGroup container = getContainer();
        container.setBackgroundColor(Color.BLACK);

        videoView = createVideoView(activity, View.VISIBLE);
        videoView.requestFocus();

        eventReporter = factory.create(videoView, vastConfig.getViewabilityResources());

        createPosterImage(activity, View.INVISIBLE);

        createProgressBar(activity, View.INVISIBLE);

        companionView = createCompanionView(activity, companionAd, View.INVISIBLE);

        companionView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));

        createSocialBar(activity);

        CompanionSlot card = (CompanionSlot) extras.get("socialActions");

        // Height used to centre the social action view vertically: if it converts to 80px and the
        // slot height to 60px, topMargin is (80 - 60) / 2 = 10px.
        int mediaContainerHeight = DimensionUtils.dpToPx(40.0F, activity);

        socialView = createSocialActionView(activity, card, mediaContainerHeight, RelativeLayout.ALIGN_TOP, socialBar, View.INVISIBLE, 16);


        // progressUpdater and pausableTimer share this main-looper handler and are started and
        // stopped together by startProgressUpdates and stopProgressUpdates.
        Handler handler = new Handler(Looper.getMainLooper());

        progressUpdater = new ProgressUpdater(this, vastConfig, handler);

        pausableTimer = new RepeatingTask(handler) { public void tick() { onProgressTick(); } };

        setUpContainerTouch();

        initializeViews(activity);
        // onActivityReady comes last because prepareCurrentItem may already show an end card,
        // handle a store link or hide the video controls, all of which use the views built above.
        onActivityReady(activity);
        progressTimer.setListener(timerListener);

    }

    /**
     * Registers the audio, close and action buttons and the countdown with eventTracker, and
     * routes playbackController's callbacks to playbackListener.
     */
    private void initializeViews(Activity activity) {
        eventTracker.setContainer(getContainer());
        initAudioButton(activity);
        initCloseButton(activity);
        initActionButton(activity);
        initCountdown(activity);
        eventTracker.setEventReporter(eventReporter);
        playbackController.setListener(playbackListener);
    }

    /**
     * An empty sequence falls back to the config's own landscape and portrait companions.
     * Otherwise the current entry's end cards are built, shown at once for end card or display
     * entries, and the next entry's are prepared ahead.
     */
    private void onActivityReady(Activity activityHost) {
        initContainers(activityHost);

        if (adQueue.isEmpty()) {
            loadDefaultEndCards();
        } else {
            prepareEndCards();
        }
    }

    private void initAudioButton(Activity activityHost) {
        audioButton = new SoundToggleView( activityHost);
        eventTracker.register(audioButton);
        audioButton.setListener(this::onAudioButtonClicked);
    }

    private void initCloseButton(Activity activityHost) {
        closeButton = new CloseButton2(activityHost);
        eventTracker.register(closeButton);
        closeButton.setListener(this::onCloseButtonClicked);
    }

    private void initActionButton(Activity activityHost) {
        actionButton = new ActionButton(activityHost);
        eventTracker.register(actionButton);
        actionButton.setListener(this::onActionButtonClicked);
    }

    private void initCountdown(Activity activityHost) {
        countdownView = new CountdownView(activityHost);
        eventTracker.register(countdownView);
    }

    private void initContainers(Context context) {
        leftContainer = createContainerLayout(context);
        rightContainer = createContainerLayout(context);
    }

    /**
     * Full-size layout with centre gravity; end card web views are centred in it, landscape cards
     * in leftContainer and portrait ones in rightContainer.
     */
    private RelativeLayout createContainerLayout(Context context) {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        getContainer().addView(layout, layoutParams);
        return layout;
    }

    /**
     * Stops the progress ticks before releasing the event reporter, then detaches every pre-built
     * end card.
     */
    @Override
    public void destroy() {
        stopProgressUpdates();

        if (controls != null) {
            controls.onRestart();
        }

        videoView.cancelBlur();

        releaseEventReporter();
        clearEndCards();
    }

    @Override
    public void pause() {
        pauseAd();
    }

    /**
     * ctaClicked, set either by a click that should finish the ad or by closeVideo, makes
     * returning to the activity finish it.
     */
    @Override
    public void resume() {
        resumeEventReporter();
        resumeAd();

        if (ctaClicked) {
            finishActivity();
        }
    }

    /**
     * Example: with closeDelay 15000, a position of 15200 allows closing; so does a shown end card
     * or a sequence without video, whatever the position.
     */
    private boolean canClose() {
        return endCardShown
                || getPlaybackPosition() >= closeDelay
                || adQueue.isWithoutVideo();
    }

    @Override
    public boolean isReady() {
        return canClose();
    }

    @Override
    public VideoView getVideoView() {
        return videoView;
    }

    private void onAudioButtonClicked() {
        playbackController.onSkipRequested();
    }

    private void onCloseButtonClicked() {
        playbackController.onPlaybackEnded();
    }

    private void onActionButtonClicked() {
        playbackController.onEndcardComplete();
    }

    /**
     * Returns true only when the ad was closed, and a non-empty sequence leaves back handling to
     * the caller. Before the reward is earned, isIncomplete or a showConfirmDialog that returns
     * true also yields false. Once the reward is earned the ad closes at once.
     */
    private boolean handleBackPress() {
        if (!adQueue.isEmpty()) {
            return false;
        }

        // with a confirmation dialog, closing waits for the user to confirm
        if (!isRewardEarned()
                && (backKeyHandler.isIncomplete() || backKeyHandler.showConfirmDialog(this::skipAndFinish))) {
            return false;
        }

        closeVideo();

        return true;
    }

    /**
     * The click position is the full duration once playback stopped. ctaClicked keeps the config's
     * finish-on-click choice for resume() to act on.
     */
    private void onVideoClicked(Context context) {
        if (!isClickAllowed()) {
            return;
        }

        eventReporter.track(TrackingEvent.AD_CLICK);
        ctaClicked = vastConfig.shouldFinishOnClick();

        if (controls != null) {
            controls.onPlay();
        }

        vastConfig.handleClick(context, stopped ? videoDuration : getPlaybackPosition());
    }

    /**
     * Closes without finishing: ctaClicked makes the next resume() finish the activity. The
     * reported position is the stored duration once stopped. Skip is tracked only while still
     * playing, so a video already stopped by skipVideo or completion is not tracked as skipped
     * again. The reward follows only if isRewardEarned.
     */
    private void closeVideo() {
        ctaClicked = true;

        int progress;
        if (stopped) {
            progress = videoDuration;
        } else {
            progress = getPlaybackPosition();
        }

        if (!stopped) {
            trackSkip(progress);
        }

        vastConfig.trackClose(getContext(), progress);
        grantRewardIfEarned();
    }

    private void finishActivity() {
        getVideoListener().onFinish();
    }

    private void startProgressUpdates() {
        progressUpdater.start(TIME_DELTA);
        pausableTimer.start(TIME_DELTA);
    }

    private void stopProgressUpdates() {
        progressUpdater.stop();
        pausableTimer.stop();
    }

    /**
     * The icon shows from icon.offset and hides once offset plus duration is reached. With offset
     * 5000 and duration 3000 it is visible from 5000 to 7999 and hidden from 8000; with no
     * duration it stays. Its view trackers are reported on every call at or past the offset,
     * hidden or not.
     */
    public void updateCompanionProgress(int currentTime) {
        IconConfig icon = companionAd;
        if (icon != null && currentTime >= icon.offset) {
            companionView.setVisibility(View.VISIBLE);
            ErrorReporter.report(companionAd.viewTrackers, null, Integer.valueOf(currentTime), getPageUrl(), getContext());

            Integer duration = companionAd.duration;
            if (duration == null) {
                return;
            }

            if (currentTime >= duration.intValue() + companionAd.offset) {
                companionView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Skipping applies only to the video phase, so a shown end card rules it out.
     */
    public boolean canSkip() {
        return !endCardShown && canClose();
    }

    /**
     * endCardShown is set even when the button stays hidden, and it also makes canClose and
     * isRewardEarned true; the button appears only on an empty sequence.
     */
    public void showCloseButton() {
        endCardShown = true;

        if (adQueue.isEmpty()) {
            closeButton.setVisible(true);
        }
    }

    public int getPlaybackPosition() {
        return videoView.getCurrentPosition();
    }

    public int getVideoDuration() {
        return videoView.getDuration();
    }

    public String getPageUrl() {
        return vastConfig == null ? null : vastConfig.getPageUrl();
    }

    /**
     * True when no pair exists or neither orientation has both a view and a slot; one complete
     * orientation is enough.
     */
    private boolean isEndCardMissing() {
        EndCardPair endCardPair = currentEndCards;
        if (endCardPair != null) {
            AdViewPair landscape = endCardPair.landscape;
            if (landscape.view == null || landscape.slot == null) {
                AdViewPair portrait = endCardPair.portrait;
                if (portrait.view == null || portrait.slot == null) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * The position saved here is what seekToSavedPosition seeks to and what onCreate saves. Pause
     * is tracked only for playback that was not stopped, clicked through or closed.
     */
    private void pauseAd() {
        stopProgressUpdates();
        resumePosition = getPlaybackPosition();
        videoView.pause();

        if (!stopped && !ctaClicked) {
            vastConfig.trackPause(getContext(), resumePosition);
        }

        progressTimer.pause();
    }

    /**
     * A stopped video is not restarted, but the timers resume either way.
     */
    private void resumeAd() {
        startProgressUpdates();
        if (!stopped) {
            videoView.start();
        }
        progressTimer.resume();
    }

    /**
     * Only positive positions seek and track resume; resetting to -1 keeps a later call from
     * seeking to the same spot again.
     */
    private void seekToSavedPosition(MediaPlayer mediaPlayer) {
        int position = resumePosition;
        if (position > 0) {
            mediaPlayer.seekTo(position, MediaPlayer.SEEK_CLOSEST);
            vastConfig.trackResume(getContext(), resumePosition);
        }
        resumePosition = -1;
    }

    public void close() {
        vastConfig.trackExit(getContext(), getPlaybackPosition());

        if (controls != null) {
            controls.onStop();
        }
    }

    public boolean onBackPressed() {
        return handleBackPress();
    }

    private void skipAndFinish() {
        closeVideo();
        finishActivity();
    }

    private void prepareEndCards() {
        prepareCurrentItem();
        loadEndCards();
    }

    /**
     * Runs at most once per ad, also across recreation since rewardGranted is saved; the reward is
     * signalled through the controls' onPause callback when controls exist.
     */
    private void grantReward() {
        if (rewardGranted) {
            return;
        }
        rewardGranted = true;

        if (controls != null) {
            controls.onPause();
        }
    }

    private void grantRewardIfEarned() {
        if (isRewardEarned()) {
            grantReward();
        }
    }

    /**
     * Example: with maxProgress 15000, position 15001 counts as watched but 15000 does not. A
     * stopped video, a sequence without video or a shown end card each count as earned whatever
     * the position.
     */
    private boolean isRewardEarned() {
        boolean videoSkipped = adQueue.isWithoutVideo();
        boolean watched = stopped || getPlaybackPosition() > maxProgress;
        return videoSkipped || watched || endCardShown;
    }

    /**
     * Returns at once if already stopped. hideControls also shows the close button and sets
     * endCardShown, so after a skip the ad is closable.
     */
    private void skipVideo() {
        if (stopped) {
            return;
        }

        trackSkip(getPlaybackPosition());

        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }

        hideControls();
        stopped = true;
    }

    /**
     * Advances with no type filter; showAdOfType calls back here on a VIDEO entry, so the walk
     * goes on until a non-video entry or the end of the sequence.
     */
    private boolean showNextAd() {
        return showAdOfType((TrackerEntry.EntryType) null);
    }

    /**
     * On an empty sequence the end card for the current orientation is shown and false returned;
     * otherwise the result is whether a next entry was shown.
     */
    private boolean handleCloseAction() {
        if (adQueue.isEmpty()) {
            updateEndCardVisibility();
            return false;
        }
        return showNextAd();
    }

    /**
     * A non-positive config value means 90000. Example: closeDelay 120000 with max 0 becomes
     * 90000, while max 60000 leaves closeDelay 10000 unchanged, since the limit only lowers.
     */
    private void limitCloseDelay() {
        int maxDelay = vastConfig.getMaxCloseDelay();
        if (maxDelay <= 0) {
            maxDelay = 90000;
        }

        if (maxDelay < closeDelay) {
            Logger2.warn("Overriding max close button delay");
            closeDelay = maxDelay;
        }
    }

    /**
     * Detaches every pre-built pair's views; currentEndCards is left to removeCurrentEndCards.
     */
    private void clearEndCards() {
        for (Map.Entry entry : (Set<Map.Entry>) endCardsByAd.entrySet()) {
            EndCardPair endCardPair = (EndCardPair) entry.getValue();

            View landscapeView = endCardPair.landscape.view;
            if (landscapeView != null) {
                ViewUtils.removeFromParent(landscapeView);
            }

            View portraitView = endCardPair.portrait.view;
            if (portraitView != null) {
                ViewUtils.removeFromParent(portraitView);
            }
        }
        endCardsByAd.clear();
    }

    /**
     * The video view is made invisible rather than removed, so showLastFrame can show it again.
     */
    private void hideControls() {
        stopProgressUpdates();
        showCloseButton();
        videoView.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.GONE);
    }

    private void removeCurrentEndCards() {
        EndCardPair endCardPair = currentEndCards;
        if (endCardPair != null) {
            View landscapeView = endCardPair.landscape.view;
            if (landscapeView != null) {
                ViewUtils.removeFromParent(landscapeView);
            }

            View portraitView = endCardPair.portrait.view;
            if (portraitView != null) {
                ViewUtils.removeFromParent(portraitView);
            }

            currentEndCards = null;
        }
    }

    private void releaseEventReporter() {
        eventReporter.release();
    }

    private void setUpContainerTouch() {
        TouchHandlers.ControllerTouchListener listener = new TouchHandlers.ControllerTouchListener(this, 5);
        getContainer().setOnTouchListener(listener);
    }

    private void trackAudioState(boolean enabled) {
        if (enabled) {
            vastConfig.trackUnmute(getContext(), getPlaybackPosition());
        } else {
            vastConfig.trackMute(getContext(), getPlaybackPosition());
        }
    }

    /**
     * A null slot yields a pair of empty halves, which isEndCardMissing and showCurrentEndCards
     * treat as missing.
     */
    private EndCardPair createEndCardPair(AdSequence.AdSlot card) {
        CompanionSlot landscape = card != null ? card.firstCard : null;
        CompanionSlot portrait = card != null ? card.secondCard : null;
        AdViewPair landscapeViewPair = createEndCard(getContext(), landscape, leftContainer, View.INVISIBLE);
        AdViewPair portraitViewPair = createEndCard(getContext(), portrait, rightContainer, View.INVISIBLE);
        return new EndCardPair(landscapeViewPair, portraitViewPair);
    }

    /**
     * Sized at the slot's width and height plus 10 before dpToPx, so a 300x250 slot passes
     * 310x260, and centred in its container. It starts with the given visibility and is registered
     * as an obstruction even if container is null.
     */
    private AdViewPair createEndCard(Context context, CompanionSlot slot, RelativeLayout container, int visibility) {
        if (slot == null) {
            return new AdViewPair(null, null);
        }

        EndCardWebView webView = createEndCardWebView(context, slot);
        webView.setVisibility(visibility);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                DimensionUtils.dpToPx(slot.getWidth() + 10, context),
                DimensionUtils.dpToPx(slot.getHeight() + 10, context));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        webView.setLayoutParams(layoutParams);

        if (container != null) {
            container.addView(webView);
        }

        eventReporter.registerObstruction(webView, ObstructionPurpose.OTHER);
        return new AdViewPair(webView, slot);
    }

    /**
     * Nothing is tracked unless the slot opened its click URL; the trackers then get the stored
     * duration as the position.
     */
    private void onEndCardClicked(Context context, CompanionSlot slot) {
        if (!slot.openClickUrl(context)) {
            return;
        }

        ErrorReporter.report(slot.getClickTrackers(), null, Integer.valueOf(videoDuration), null, getContext());

        if (controls != null) {
            controls.onPlay();
        }

        eventReporter.track(TrackingEvent.AD_CLICK);
        ctaClicked = vastConfig.shouldFinishOnClick();
    }

    /**
     * Clicks the current entry's creative: the video wins over cards, then the card for the
     * current orientation, and with requireClickable a non-clickable entry returns false. handled
     * is true once entry and slot exist, even when no branch matches, for example in portrait with
     * only a landscape card.
     */
    private boolean tryShowEndCard(Context context, boolean requireClickable) {
        TrackerEntry currentEntry = adQueue.getCurrentItem();
        AdSequence.AdSlot card = adQueue.getCurrentSlot();
        boolean handled = false;

        if (currentEntry != null && card != null) {
            if (requireClickable && !currentEntry.isClickable()) {
                return false;
            }

            int orientation = getContext().getResources().getConfiguration().orientation;
            handled = true;

            if (card.video != null) {
                onVideoClicked(context);
            } else if (card.firstCard != null && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                onEndCardClicked(context, card.firstCard);
            } else if (card.secondCard != null && orientation == Configuration.ORIENTATION_PORTRAIT) {
                onEndCardClicked(context, card.secondCard);
            }
        }

        return handled;
    }

    private void trackSkip(int position) {
        Logger2.debug("Video skipped", new Object[0]);
        eventReporter.track(TrackingEvent.SKIPPED);
        vastConfig.trackSkip(getContext(), position);
    }

    /**
     * The completion and error listeners bind to this controller and the prepare listener to it
     * and the view. A sequence without video never gets a video path, though the view still
     * exists.
     */
    private LastFrameVideoView createVideoView(Context context, int visibility) {
        if (vastConfig.getVideoPath() == null) {
            throw new IllegalStateException("VastVideoConfig does not have a video disk path");
        }

        LastFrameVideoView view = new LastFrameVideoView(context);
        view.setId((int) IdGenerator.generateId());
        view.setOnPreparedListener(new PreparedListener(this, view));
        view.setOnTouchListener(touchListener);
        view.setOnCompletionListener(new CompletionListener(this));
        view.setOnErrorListener(new ErrorListener(this));

        if (!adQueue.isWithoutVideo()) {
            view.setVideoPath(vastConfig.getVideoPath());
        }

        view.setVisibility(visibility);
        return view;
    }

    /**
     * Writes the state the constructor reads back: resumePosition from the last pause, the audio
     * choice, elapsed ad time, the config itself, the sequence index and whether the reward was
     * granted.
     */
    @Override
    public void onCreate(Bundle bundle) {
        bundle.putInt(CURRENT_POSITION, resumePosition);
        bundle.putInt(AUDIO_STATUS, audioStatus);
        bundle.putLong(TIMER_ELAPSED, progressTimer.getElapsed());
        bundle.putSerializable(RESUMED_VAST_CONFIG, vastConfig);
        bundle.putSerializable(WAT_INDEX, adQueue.getIndex());
        bundle.putSerializable(REWARD_CBK, rewardGranted);
    }

    /**
     * Orientation is re-applied only when a current end card is visible, so rotating during video
     * playback leaves the cards hidden.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        EndCardPair endCardPair = currentEndCards;
        if (endCardPair != null) {
            View landscapeView = endCardPair.landscape.view;
            if (landscapeView == null || landscapeView.getVisibility() != View.VISIBLE) {
                View portraitView = endCardPair.portrait.view;
                if (portraitView == null || portraitView.getVisibility() != View.VISIBLE) {
                    return;
                }
            }
            updateEndCardVisibility();
        }
    }

    private boolean openStoreLink(String url) {
        urlOpener.open(getContext(), url);
        return true;
    }

    /**
     * Video entries recompute closeDelay from their skip ratio and reapply audio on every call,
     * while the rest of the setup runs once, guarded by initialized. Other entries use ratio 1.0,
     * which makes closeDelay the full duration before the cap. Nothing happens without a current
     * entry.
     */
    private void configurePlayer(MediaPlayer player) {
        TrackerEntry currentEntry = adQueue.getCurrentItem();
        AdSequence.AdSlot card = adQueue.getCurrentSlot();

        if (currentEntry != null && vastConfig != null) {
            if (currentEntry.getType() == TrackerEntry.EntryType.VIDEO) {
                applySkipProgress(currentEntry.getSkipRatio());
                // one-time setup on the first prepared video
                if (!initialized) {
                    initialized = true;
                    updateSkipThreshold(vastConfig, currentEntry, player);
                    onAdShown(currentEntry, card);
                    applyConfirmDialogConfig(currentEntry);
                    startCountdown(currentEntry, player);
                }
                applyAudioState(currentEntry, player);
            } else {
                applySkipProgress(1.0F);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 8398 is the request code used when opening end card click-throughs
        if (requestCode == 8398 && resultCode == Activity.RESULT_OK) {
            finishActivity();
        }
    }

    /**
     * Example: duration 30000 and ratio 0.5 give threshold 15000. A skip offset of 5000 leaves
     * closeDelay at 15000, one of 20000 raises it to 20000, and maxProgress follows. A ratio of at
     * least 0.99999 means the full duration: for 120000 the cap lowers closeDelay to 90000 while
     * maxProgress stays 120000.
     */
    private void applySkipProgress(float ratio) {
        int duration = getVideoDuration();

        if (ratio >= 0.99999F) {
            closeDelay = duration;
            maxProgress = duration;
            limitCloseDelay();
            return;
        }

        int threshold = (int) (ratio * duration);
        Integer skipOffset = vastConfig.getSkipOffset(duration);

        if (skipOffset != null) {
            closeDelay = Math.max(skipOffset.intValue(), threshold);
        } else {
            closeDelay = threshold;
        }

        maxProgress = closeDelay;
        limitCloseDelay();
    }

    private void applyConfirmDialogConfig(TrackerEntry ad) {
        DialogTexts config = ad.getConfirmDialogConfig();
        if (config == null) {
            return;
        }
        backKeyHandler.applyTexts(config);
    }

    /**
     * The button shows the chosen state first, but audioStatus is stored only if setVolume
     * succeeds, so a failure leaves any saved choice unchanged.
     */
    private void applyAudioState(TrackerEntry ad, MediaPlayer player) {
        // a saved audio status takes precedence over the ad's default
        int status = audioStatus;
        int enabled;
        if (status != -1) {
            enabled = status == 1 ? 1 : 0;
        } else {
            enabled = ad.isSoundEnabled() ? 1 : 0;
        }

        audioButton.setAudioEnabled(enabled != 0);

        float volume;
        if (enabled != 0) {
            volume = 1.0F;
        } else {
            volume = 0.0F;
        }

        try {
            player.setVolume(volume, volume);
            audioStatus = enabled;
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Advances the sequence first, so the entry examined is the next one, and a null entry means
     * the end and returns false. The running video is stopped and loadEndCards prepares end cards
     * before dispatch. ENDCARD and DISPLAY need a slot, STORE_LINK always returns true, and any
     * other type returns false.
     */
    private boolean showAdOfType(TrackerEntry.EntryType type) {
        adQueue.skipToNext();
        TrackerEntry currentEntry = adQueue.getCurrentItem();
        AdSequence.AdSlot card = adQueue.getCurrentSlot();

        if (currentEntry == null) {
            return false;
        }

        skipVideo();
        loadEndCards();

        switch (currentEntry.getType()) {
            case VIDEO:
                return showNextAd();
            case ENDCARD:
            case DISPLAY: {
                if (card == null) {
                    return false;
                }
                boolean shown = showCurrentEndCards();
                onAdShown(currentEntry, card);
                return shown;
            }
            case STORE_LINK:
                handleStoreLink();
                return true;
            default:
                return false;
        }
    }

    /**
     * A video creative's click-through wins; otherwise portrait uses the second card and any other
     * orientation the first, returning false when that card is absent.
     */
    private boolean clickCard(AdSequence.AdSlot card) {
        if (card == null) {
            return false;
        }

        if (card.video != null) {
            return clickVastConfig(card.video);
        }

        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (card.secondCard == null) {
                return false;
            }
            return clickCompanion(card.secondCard);
        }

        if (card.firstCard == null) {
            return false;
        }
        return clickCompanion(card.firstCard);
    }

    private boolean clickVastConfig(AdResult3 config) {
        if (config.hasClickThrough()) {
            config.handleClick(getContext(), videoDuration);
            return true;
        }
        return false;
    }

    private boolean clickCompanion(CompanionSlot slot) {
        if (slot.hasClickUrl()) {
            ErrorReporter.report(slot.getClickTrackers(), null, Integer.valueOf(videoDuration), null, getContext());
            slot.openClickUrl(getContext());
            return true;
        }
        return false;
    }

    /**
     * A store link is preferred over the click URL when both exist.
     */
    private boolean openAdLink(TrackerEntry ad) {
        if (ad == null) {
            return false;
        }

        String storeLink = ad.getStoreLink();
        if (storeLink != null) {
            return openStoreLink(storeLink);
        }

        String clickUrl = ad.getClickUrl();
        if (clickUrl != null) {
            return openUrl(clickUrl);
        }

        return false;
    }

    private boolean openUrl(String url) {
        urlOpener.open(getContext(), url);
        return true;
    }

    /**
     * Counts down from 200 below closeDelay, so 15000 shows 14800; nothing shows without an
     * enabled text macro or with a delay of zero or less.
     */
    private void startCountdown(TrackerEntry ad, MediaPlayer player) {
        TrackerEntry.TextMacro config = ad.getTextMacro();
        if (config != null && config.isEnabled()) {
            int delay = closeDelay;
            if (delay > 0) {
                countdownView.showCountdown(delay - 200, true);
            }
        }
    }

    /**
     * The elapsed time restored from the saved bundle is applied once and then zeroed, so only the
     * first onAdShown after construction continues from it.
     */
    private void onAdShown(TrackerEntry ad, AdSequence.AdSlot card) {
        eventTracker.onAdChanged(ad, card);
        progressTimer.setElapsed(timerElapsed);
        timerElapsed = 0L;
        progressTimer.start();
        playbackController.setSession(ad);
    }

    /**
     * Only raises maxProgress: duration 30000 with ratio 0.25 gives 7500, which leaves an existing
     * 15000 unchanged.
     */
    private void updateSkipThreshold(AdResult3 config, TrackerEntry ad, MediaPlayer player) {
        float duration = getVideoDuration();
        maxProgress = Math.max(ad.getSkipRatio() * duration, maxProgress);
    }

    private void createProgressBar(Context context, int visibility) {
        progressView = new ProgressBarView(context);
        progressTracker = new ProgressTracker(context, progressView, videoView.getId());
        getContainer().addView(progressView);
        eventReporter.registerObstruction(progressView, ObstructionPurpose.AD_PROGRESS);
    }

    /**
     * Runs during construction before any end card exists, so isEndCardMissing passes true here;
     * the bar is tied to the video view's id.
     */
    private void createSocialBar(Context context) {
        boolean endCardMissing = isEndCardMissing();
        TextUtils.isEmpty(vastConfig.getCallToActionText());
        socialBar = new TextButton(context, videoView.getId(), endCardMissing, false);
        getContainer().addView(socialBar);
        eventReporter.registerObstruction(socialBar, ObstructionPurpose.OTHER);
        socialBar.setOnClickListener(clickListener);
    }

    /**
     * Full-size and starting hidden; ImageTouchListener ignores touches while it is hidden, and
     * completion reveals it only when it holds a drawable.
     */
    private void createPosterImage(Activity activity, int visibility) {
        posterImage = new ImageView(activity);
        posterImage.setVisibility(visibility);
        posterImage.setOnTouchListener(new ImageTouchListener(this, activity));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        getContainer().addView(posterImage, layoutParams);
        eventReporter.registerObstruction(posterImage, ObstructionPurpose.OTHER);
    }

    /**
     * Without a slot an invisible placeholder is returned and hasSocialActions stays false, which
     * makes completion hide the companion icon. With a slot the web view is wrapped in a layout
     * placed against the anchor and top-aligned with it, shifted down by half the height
     * difference. The inner web view, not the wrapper, is returned, so later visibility changes
     * affect only it.
     */
    private View createSocialActionView(Context context, CompanionSlot slot, int containerHeight, int alignRule,
                                        View anchor, int visibility, int leftMarginDp) {
        if (slot == null) {
            View emptyView = new View(context);
            emptyView.setVisibility(View.INVISIBLE);
            return emptyView;
        }

        hasSocialActions = true;
        socialBar.setHasSocialActions(true);

        View view = createEndCardWebView(context, slot);
        int width = DimensionUtils.dpToPx(slot.getWidth(), context);
        int height = DimensionUtils.dpToPx(slot.getHeight(), context);
        int topMargin = (containerHeight - height) / 2;
        int leftMargin = DimensionUtils.dpToPx(leftMarginDp, context);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(alignRule, anchor.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, anchor.getId());
        layoutParams.setMargins(leftMargin, topMargin, 0, 0);

        RelativeLayout layout = new RelativeLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.addView(view, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        getContainer().addView(layout, layoutParams);
        eventReporter.registerObstruction(layout, ObstructionPurpose.OTHER);

        view.setVisibility(visibility);
        return view;
    }

    /**
     * No icon gives a plain view that updateCompanionProgress leaves alone. A loading failure is
     * rethrown as RuntimeException and aborts construction, and the icon sits 12dp from the
     * container's top-left corner.
     */
    private View createCompanionView(Context context, IconConfig icon, int visibility) {
        if (icon == null) {
            return new View(context);
        }

        HtmlResource resource = icon.resource;
        EndCardWebView webView;
        try {
            webView = new EndCardWebView(context);
            resource.loadInto(webView);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        webView.clickCallback = new de.pellatec.truth.IconClickCallback(this, icon, context);
        webView.setWebViewClient(new UrlRedirectClient(this, icon));
        webView.setVisibility(visibility);

        ViewGroup.MarginLayoutParams layoutParams = new RelativeLayout.LayoutParams(
                DimensionUtils.dpToPx(icon.width, context),
                DimensionUtils.dpToPx(icon.height, context));
        layoutParams.setMargins(DimensionUtils.dpToPx(12.0F, context), DimensionUtils.dpToPx(12.0F, context), 0, 0);
        getContainer().addView(webView, layoutParams);
        eventReporter.registerObstruction(webView, ObstructionPurpose.OTHER);
        return webView;
    }

    /**
     * Both click routes, the page's own click callback and any URL load, report the slot's click
     * trackers and let the slot handle the click.
     */
    private EndCardWebView createEndCardWebView(Context context, CompanionSlot slot) {
        HtmlResource resource = slot.getResource();
        EndCardWebView webView;
        try {
            webView = new EndCardWebView(context);
            resource.loadInto(webView);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        webView.clickCallback = new EndCardCallback(this, slot, context);
        webView.setWebViewClient(new ActionWebViewClient(this, slot, context));
        return webView;
    }

    /**
     * Clicks the previous slot's creative, falling back to the entry's store link or click URL; if
     * no further entry can be shown, the ad is closed and the activity finished.
     */
    private void handleStoreLink() {
        TrackerEntry entry = adQueue.getCurrentItem();

        if (!clickCard(adQueue.getPreviousSlot())) {
            openAdLink(entry);
        }

        if (!showNextAd()) {
            closeVideo();
            finishActivity();
        }
    }

    /**
     * Builds the current entry's end cards in place of any previous pair. End card and display
     * entries are shown immediately, store links are handled at once, and any non-video entry
     * hides the video controls.
     */
    private void prepareCurrentItem() {
        TrackerEntry currentEntry = adQueue.getCurrentItem();
        AdSequence.AdSlot sequenceCard = adQueue.getCurrentSlot();
        CompanionSlot primary = sequenceCard != null ? sequenceCard.firstCard : null;
        CompanionSlot secondary = sequenceCard != null ? sequenceCard.secondCard : null;

        removeCurrentEndCards();
        AdViewPair primaryViewPair = createEndCard(getContext(), primary, leftContainer, View.INVISIBLE);
        AdViewPair secondaryViewPair = createEndCard(getContext(), secondary, rightContainer, View.INVISIBLE);
        currentEndCards = new EndCardPair(primaryViewPair, secondaryViewPair);

        if (currentEntry != null) {
            if (currentEntry.getType() == TrackerEntry.EntryType.ENDCARD || currentEntry.getType() == TrackerEntry.EntryType.DISPLAY) {
                onAdShown(currentEntry, sequenceCard);
                updateEndCardVisibility();
            } else if (currentEntry.getType() == TrackerEntry.EntryType.STORE_LINK) {
                handleStoreLink();
            }

            if (currentEntry.getType() != TrackerEntry.EntryType.VIDEO) {
                hideControls();
            }
        }
    }

    /**
     * The config's landscape and portrait companions become the current pair, invisible until
     * updateEndCardVisibility picks one.
     */
    private void loadDefaultEndCards() {
        AdViewPair primaryViewPair = createEndCard(getContext(), vastConfig.getCompanion(Configuration.ORIENTATION_LANDSCAPE), leftContainer, View.INVISIBLE);
        AdViewPair secondaryViewPair = createEndCard(getContext(), vastConfig.getCompanion(Configuration.ORIENTATION_PORTRAIT), rightContainer, View.INVISIBLE);
        currentEndCards = new EndCardPair(primaryViewPair, secondaryViewPair);
    }

    /**
     * A video entry with nothing after it uses the config's companions as current end cards.
     * Otherwise, if there is a next entry, its pair is built now and stored for
     * showCurrentEndCards.
     */
    private void loadEndCards() {
        TrackerEntry currentEntry = adQueue.getCurrentItem();
        TrackerEntry nextEntry = adQueue.getNextItem();

        if (currentEntry != null && currentEntry.getType() == TrackerEntry.EntryType.VIDEO && nextEntry == null) {
            loadDefaultEndCards();
            return;
        }

        if (nextEntry == null) {
            return;
        }

        // prepared ahead of time for the next item in the sequence
        EndCardPair endCardPair = createEndCardPair(adQueue.getNextSlot());
        endCardsByAd.put(nextEntry, endCardPair);
    }

    /**
     * Portrait shows the portrait card and any other orientation the landscape one, hiding the
     * other. The shown slot's creative view is tracked on every call, with the stored duration as
     * position.
     */
    private void updateEndCardVisibility() {
        EndCardPair endCardPair = currentEndCards;
        if (endCardPair == null) {
            return;
        }

        int orientation = getContext().getResources().getConfiguration().orientation;
        AdViewPair secondaryViewPair = endCardPair.portrait;
        AdViewPair primaryViewPair = endCardPair.landscape;

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (primaryViewPair.view != null) {
                primaryViewPair.view.setVisibility(View.INVISIBLE);
            }

            if (secondaryViewPair.view != null) {
                secondaryViewPair.view.setVisibility(View.VISIBLE);
            }

            if (secondaryViewPair.slot != null) {
                secondaryViewPair.slot.trackCreativeView(getContext(), videoDuration);
            }
        } else {
            if (primaryViewPair.view != null) {
                primaryViewPair.view.setVisibility(View.VISIBLE);
            }

            if (secondaryViewPair.view != null) {
                secondaryViewPair.view.setVisibility(View.INVISIBLE);
            }

            if (primaryViewPair.slot != null) {
                primaryViewPair.slot.trackCreativeView(getContext(), videoDuration);
            }
        }
    }

    private void applySettings() {
        getVideoListener().onProgress(vastConfig.getOrientation());
    }

    private boolean isClickAllowed() {
        return true;
    }

    /**
     * Uses the pair built ahead for this entry, else builds one. It becomes current only if one
     * orientation has both view and slot; otherwise currentEndCards stays null after removal and
     * false is returned.
     */
    private boolean showCurrentEndCards() {
        TrackerEntry entry = adQueue.getCurrentItem();
        AdSequence.AdSlot card = adQueue.getCurrentSlot();
        removeCurrentEndCards();

        EndCardPair endCardPair = (EndCardPair) endCardsByAd.remove(entry);

        if (endCardPair == null && card != null) {
            endCardPair = createEndCardPair(card);
        }

        if (endCardPair == null) {
            return false;
        }

        if (endCardPair.landscape.view != null && endCardPair.landscape.slot != null) {
            currentEndCards = endCardPair;
        } else if (endCardPair.portrait.view != null && endCardPair.portrait.slot != null) {
            currentEndCards = endCardPair;
        }

        updateEndCardVisibility();

        boolean isEndCardLoaded = currentEndCards != null;

        return isEndCardLoaded;
    }

    /**
     * A stopped video is just made visible again. A playing one is stopped through skipVideo,
     * which hides it, then sought to 100 before the end, so 30000 seeks to 29900, and shown. Any
     * other state or an exception returns false.
     */
    private boolean showLastFrame() {
        try {
            if (stopped) {
                videoView.setVisibility(View.VISIBLE);
                return true;
            }

            if (videoView.isPlaying()) {
                int diff = getVideoDuration() - 100;
                skipVideo();
                videoView.seekTo(diff);
                videoView.setVisibility(View.VISIBLE);
                return true;
            }
        } catch (Exception e) {
            // ignore
        }

        return false;
    }

    private void resumeEventReporter() {
        eventReporter.resume();
    }

    public void onProgressTick() {
    }

    public void updateProgressBar() {
        progressTracker.updateProgress(getPlaybackPosition());
    }

    public void trackEvent(TrackingEvent event) {
        eventReporter.track(event);
    }

    /**
     * Static accessors let the listener classes in this package reach private state; each one
     * reads or writes one field or calls one private method.
     */
    public static int getStoredDuration(VastVideoController controller) {
        return controller.videoDuration;
    }

    public static int setStoredDuration(VastVideoController controller, int duration) {
        controller.videoDuration = duration;
        return duration;
    }

    public static LastFrameVideoView getVideoView(VastVideoController controller) {
        return controller.videoView;
    }

    public static EventReporter getEventReporter(VastVideoController controller) {
        return controller.eventReporter;
    }

    public static boolean isEndCardMissing(VastVideoController controller) {
        return controller.isEndCardMissing();
    }

    public static boolean hasSocialActionsFlag(VastVideoController controller) {
        return controller.hasSocialActions;
    }

    public static ImageView getPosterImage(VastVideoController controller) {
        return controller.posterImage;
    }

    public static AdResult3 getVastConfig(VastVideoController controller) {
        return controller.vastConfig;
    }

    public static ProgressTracker getProgressTracker(VastVideoController controller) {
        return controller.progressTracker;
    }

    public static boolean isStopped(VastVideoController controller) {
        return controller.stopped;
    }

    public static boolean setStopped(VastVideoController controller, boolean stopped) {
        controller.stopped = stopped;
        return stopped;
    }

    public static void hideControls(VastVideoController controller) {
        controller.hideControls();
    }

    public static TextButton getSocialBar(VastVideoController controller) {
        return controller.socialBar;
    }

    public static View getSocialView(VastVideoController controller) {
        return controller.socialView;
    }

    public static View getCompanionView(VastVideoController controller) {
        return controller.companionView;
    }

    public static void grantReward(VastVideoController controller) {
        controller.grantReward();
    }

    public static boolean isFinished(VastVideoController controller) {
        return controller.finished;
    }

    public static boolean setFinished(VastVideoController controller, boolean finished) {
        controller.finished = finished;
        return finished;
    }

    public static boolean handleCloseAction(VastVideoController controller) {
        return controller.handleCloseAction();
    }

    public static SoundToggleView getAudioButton(VastVideoController controller) {
        return controller.audioButton;
    }

    public static void stopProgressUpdates(VastVideoController controller) {
        controller.stopProgressUpdates();
    }

    public static boolean isCtaClicked(VastVideoController controller) {
        return controller.ctaClicked;
    }

    public static void pausePlayback(VastVideoController controller) {
        controller.pauseAd();
    }

    public static void resumePlayback(VastVideoController controller) {
        controller.resumeAd();
    }

    public static void onSkipRequested(VastVideoController controller) {
        controller.closeVideo();
    }

    public static void finishAd(VastVideoController controller) {
        controller.finishActivity();
    }

    public static boolean restartPlayback(VastVideoController controller) {
        return controller.showLastFrame();
    }

    public static boolean isRewardEarned(VastVideoController controller) {
        return controller.isRewardEarned();
    }

    public static ConfirmDialog getBackKeyHandler(VastVideoController controller) {
        return controller.backKeyHandler;
    }

    public static TrackerGroup getEventTracker(VastVideoController controller) {
        return controller.eventTracker;
    }

    public static ProgressTimer getProgressTimer(VastVideoController controller) {
        return controller.progressTimer;
    }

    public static MediaPlayer getMediaPlayer(VastVideoController controller) {
        return controller.mediaPlayer;
    }

    public static MediaPlayer setMediaPlayer(VastVideoController controller, MediaPlayer mediaPlayer) {
        controller.mediaPlayer = mediaPlayer;
        return mediaPlayer;
    }

    public static void configurePlayer(VastVideoController controller, MediaPlayer mediaPlayer) {
        controller.configurePlayer(mediaPlayer);
    }

    public static void seekToSavedPositionStatic(VastVideoController controller, MediaPlayer mediaPlayer) {
        controller.seekToSavedPosition(mediaPlayer);
    }

    public static void trackAudioState(VastVideoController controller, boolean enabled) {
        controller.trackAudioState(enabled);
    }

    public static int setAudioStatus(VastVideoController controller, int audioStatus) {
        controller.audioStatus = audioStatus;
        return audioStatus;
    }

    public static void handleCtaClick(VastVideoController controller, Context context) {
        controller.onVideoClicked(context);
    }

    public static boolean setClickThroughEnabled(VastVideoController controller, boolean enabled) {
        controller.clickThroughEnabled = enabled;
        return enabled;
    }

    public static boolean tryShowEndCard(VastVideoController controller, Context context, boolean requireClickable) {
        return controller.tryShowEndCard(context, requireClickable);
    }

    public static boolean showAdOfType(VastVideoController controller, TrackerEntry.EntryType type) {
        return controller.showAdOfType(type);
    }

    public static void applySkipProgress(VastVideoController controller, float ratio) {
        controller.applySkipProgress(ratio);
    }
}
