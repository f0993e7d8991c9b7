/*
 * Wraps the Cast framework's shared CastContext and the current session's RemoteMediaClient behind
 * a media-player-style API that reports events to one MediaPlayerListener. The constructor starts
 * initializing the CastContext on the main thread and retries every 5 seconds for up to about 30
 * seconds. Until that succeeds, isInitialized is false and the session accessors return null, so
 * each playback call either does nothing or reports an error. setDataSource stops the current
 * media, registers the status callback and loads a MediaInfo built from a DataSourceInfo; status
 * updates then drive onPlayPauseChanged, onCompletion and onError, while isPreparing holds back
 * pause notices during loads and live-edge seeks. Session lifecycle events reach callers as
 * ConnectionStatus values through observeConnectionStatus, and release stops the init loop and
 * ends the session.
 */
package com.garlano.coreprovider.cast;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlano.coreprovider.GooglePlayServices;
import com.google.android.gms.cast.CastStatusCodes;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaSeekOptions;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.images.WebImage;
import com.google.android.gms.dynamite.DynamiteModule;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposables;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class GoogleCastMediaPlayer {
    /**
     * Holds the init retry subscription; release clears it, so no further init attempt runs after
     * release.
     */
    private final CompositeDisposable rxDisposable;
    private final Context applicationContext;
    /**
     * Null until CastContext.getSharedInstance succeeds, and set in the same step that sets
     * isInitialized to true; getCastSession and endCurrentSession check isInitialized before using
     * it, and attachSessionListener checks it for null.
     */
    private CastContext castContext;
    /**
     * True only while a failed init is about to be retried inside the 30-second window;
     * initCastContext reads it to decide whether a failure gets recorded.
     */
    private boolean isRetryingInit;
    private boolean isInitialized;
    /**
     * Set true when a load or live-edge seek starts and cleared on a successful load or seek, on
     * an IDLE or UNKNOWN status, or on a local load failure; while true, a PAUSED status does not
     * fire onPlayPauseChanged.
     */
    private boolean isPreparing;
    /**
     * Registered on the client in startChromecast and unregistered before each new load in
     * startDataSource and in reset, so a client does not collect duplicate registrations through
     * these paths.
     */
    private final RemoteMediaClient.Callback mOnStatusUpdatedListener = new RemoteMediaClient.Callback() {
        @Override
        public void onStatusUpdated() {
            // Looks up the client on each update instead of capturing one, so the checks run
            // against whichever session is current.
            RemoteMediaClient remoteMediaClient = getRemoteMediaClient();

            if (mListener != null && remoteMediaClient != null && remoteMediaClient.getMediaStatus() != null) {
                MediaStatus status = remoteMediaClient.getMediaStatus();
                statusCodeToString(status);

                // update media play/pause state if needed
                switch (status.getPlayerState()) {
                    // PLAYING is reported even while isPreparing is set; only PAUSED is filtered.
                    case MediaStatus.PLAYER_STATE_PLAYING:
                        if (mListener != null) {
                            mListener.onPlayPauseChanged();
                        }
                        break;
                    case MediaStatus.PLAYER_STATE_PAUSED:
                        if (!isPreparing && mListener != null) {
                            mListener.onPlayPauseChanged();
                        }
                        break;
                    // IDLE ends any preparation and hands the idle reason on, which may report
                    // completion or an error; BUFFERING and LOADING match no case and do nothing
                    // here.
                    case MediaStatus.PLAYER_STATE_IDLE:
                        isPreparing = false;
                        processIdleReason(status);
                        break;
                    case MediaStatus.PLAYER_STATE_UNKNOWN:
                        isPreparing = false;
                        break;
                }
            }
        }
    };
    /**
     * A single listener that may be null; every call site checks it before use.
     */
    private MediaPlayerListener mListener;

    public GoogleCastMediaPlayer(@NonNull Context context) {
        // Keeps the application context rather than the caller's, since the init loop and session
        // listeners can outlive a short-lived context.
        this.applicationContext = context.getApplicationContext();
        this.isRetryingInit = false;
        this.isInitialized = false;
        this.isPreparing = false;
        this.rxDisposable = new CompositeDisposable();

        // The first attempt runs asynchronously on the main thread, so getCastSession can still
        // return null right after construction.
        rxInitCastContext();
    }

    @NonNull
    private static MediaInfo buildMediaInfo(DataSourceInfo dataSource, boolean isLive) {
        String trackTitle = dataSource.getTitle();
        String trackSubtitle = dataSource.getSubtitle();
        Uri imageUri = Uri.parse(dataSource.getImageUrl());

        MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK);
        movieMetadata.putString(MediaMetadata.KEY_TITLE, trackTitle);
        movieMetadata.putString(MediaMetadata.KEY_ARTIST, trackSubtitle);
        movieMetadata.addImage(new WebImage(imageUri));

        String stream = dataSource.getStreamUrl();
        String mimeType = guessMimeTypeFromStream(stream);

        return new MediaInfo.Builder(stream)
                .setContentType(mimeType)
                .setStreamType(isLive ? MediaInfo.STREAM_TYPE_LIVE : MediaInfo.STREAM_TYPE_BUFFERED)
                .setMetadata(movieMetadata)
                .build();
    }

    /**
     * A negative position leaves the play position unset so the receiver picks its own start; for
     * example startPos -1 sets only autoplay, while 0 starts explicitly at the beginning.
     */
    private static MediaLoadOptions buildMediaLoadOptions(boolean playWhenReady, long position) {
        MediaLoadOptions.Builder mediaLoadOptionsBuilder = new MediaLoadOptions.Builder().setAutoplay(playWhenReady);
        if (position >= 0) {
            mediaLoadOptionsBuilder.setPlayPosition(position);
        }
        return mediaLoadOptionsBuilder.build();
    }

    /**
     * The query is stripped first, so "a/live.m3u8?token=x" still ends with ".m3u8". Checks run in
     * order, and anything unmatched falls back to wav. The Smooth Streaming pattern is
     * case-sensitive and accepts ".ism" or ".isml", optionally followed by "/manifest" and a
     * bracketed suffix, e.g. "a/b.isml/manifest(format=mpd)".
     */
    private static String guessMimeTypeFromStream(@NonNull String url) {
        String extension = Uri.parse(url).buildUpon().clearQuery().toString();
        if (extension.endsWith(".mpd")) {
            return "application/dash+xml";
        } else if (extension.endsWith(".m3u8")) {
            return "application/vnd.apple.mpegurl";
        } else if (extension.matches(".*\\.ism(l)?(/manifest(\\(.+\\))?)?")) {
            return "application/vnd.ms-sstr+xml";
        } else if (extension.endsWith(".mp3")) {
            return "audio/mp3";
        } else if (extension.endsWith(".aac")) {
            return "audio/mp4";
        } else {
            // Guess by default is wav type
            return "audio/wav";
        }
    }

    /**
     * On failure it logs Play Services availability to Crashlytics and records the exception.
     * During a retry, a failure caused by DynamiteModule.LoadingException is only logged, not
     * recorded, so repeated module-load failures in the 30-second window don't each become a
     * report.
     */
    private void initCastContext() {
        // Initialize cast media client
        try {
            castContext = CastContext.getSharedInstance(this.applicationContext);
            isInitialized = true;
        } catch (Exception e) {
            isInitialized = false;

            // Check play services availability
            try {
                // Kept in its own try so a failure while checking availability cannot replace or
                // hide the original init exception.
                int playServicesStatus = GooglePlayServices.getAvailabilityResult(this.applicationContext);
                FirebaseCrashlytics.getInstance().log("Play services current availability for cast is " + playServicesStatus);
            } catch (Throwable t) {
                FirebaseCrashlytics.getInstance().log("Could not retrieve play services availability for cast error");
            }

            if (!this.isRetryingInit) {
                // If wasn't a retry then report
                FirebaseCrashlytics.getInstance().recordException(e);
            } else if (!(e.getCause() instanceof DynamiteModule.LoadingException)) {
                // If was a retry, report only if it wasn't due to loading exception
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Emitter body for observeConnectionStatus. A null castContext becomes an error, which the
     * retry in delayConnectionStatus turns into another attempt; otherwise a SessionListener
     * forwards session events and is removed when the subscription is disposed. The stream never
     * completes on its own.
     */
    private void attachSessionListener(ObservableEmitter rxEmitter) throws Exception {
        if (castContext == null) {
            rxEmitter.onError(new NullPointerException("CastContext wasn't initialized yet"));
            return;
        }

        SessionListener sessionListener = new SessionListener(rxEmitter);
        castContext.getSessionManager().addSessionManagerListener(sessionListener, CastSession.class);

        // Remove listener upon disposing the observable
        rxEmitter.setDisposable(Disposables.fromRunnable(() -> {
            castContext.getSessionManager().removeSessionManagerListener(sessionListener, CastSession.class);
        }));
    }

    // Retries the failed subscription after a 5 second delay
    private static ObservableSource delayConnectionStatus(Observable observable) throws Exception {
        // retryWhen resubscribes each time this delayed error stream emits, so every error from
        // attachSessionListener leads to a new attempt 5 seconds later, with no limit, and errors
        // are never passed downstream.
        return observable.delay(5L, TimeUnit.SECONDS);
    }

    private void endCurrentSession() {
        if (!isInitialized) return;
        // Passing true also asks the receiver to stop its app instead of only disconnecting this
        // sender.
        castContext.getSessionManager().endCurrentSession(true);
    }

    /**
     * Null before init or when no session is connected; every public playback call reaches the
     * session through here.
     */
    private CastSession getCastSession() {
        if (!isInitialized) return null;
        return castContext.getSessionManager().getCurrentCastSession();
    }

    @Nullable
    private RemoteMediaClient getRemoteMediaClient() {
        CastSession currentSession = getCastSession();
        return (currentSession != null) ? currentSession.getRemoteMediaClient() : null;
    }

    private void seekToPosition(long position, RemoteMediaClient remoteMediaClient) {
        // RESUME_STATE_UNCHANGED keeps play or pause as it was, and onSeekComplete fires only for
        // a successful result, so a failed seek produces no callback.
        remoteMediaClient.seek(new MediaSeekOptions.Builder().setPosition(position).setResumeState(MediaSeekOptions.RESUME_STATE_UNCHANGED).setCustomData(null).build())
                .setResultCallback(result -> {
                    if (result.getStatus().isSuccess() && mListener != null) {
                        mListener.onSeekComplete();
                    }
                });
    }

    /**
     * repeatWhen resubscribes after each completion. After a 5-second delay, the flatMap either
     * passes the signal on, which runs another attempt, or returns empty, which sends no signal,
     * so no further attempt runs. initCastContext catches every exception, so the Completable
     * always completes. Example: if each attempt fails, attempts run at about 0, 5, 10, 15, 20 and
     * 25 seconds, and the check at about 30 seconds stops the loop.
     */
    private void rxInitCastContext() {
        // Captured time to stop retrying upon a while
        long initStart = System.currentTimeMillis();

        rxDisposable.add(Completable.fromAction(this::initCastContext)
                .subscribeOn(AndroidSchedulers.mainThread())
                .repeatWhen(completed -> completed.delay(5L, TimeUnit.SECONDS).flatMap(completion -> {
                    // Set a flag whether a retry op is happening
                    isRetryingInit = !isInitialized;

                    if ((System.currentTimeMillis() - initStart) < 30L * 1000) {
                        // Once initialized, returning empty stops the loop before the time limit.
                        return isInitialized ? Flowable.empty() : Flowable.just(completion);
                    } else {
                        // Stop retrying the init op after 30s
                        isRetryingInit = false;
                        return Flowable.empty();
                    }
                }))
                .subscribe());
    }

    /**
     * Posted to the main thread by setDataSource. It marks preparing, stops the current media and
     * removes the status callback left from the previous load, then loads. Every load made here
     * uses the live stream type.
     */
    private void startDataSource(@NonNull CastSession session, @NonNull DataSourceInfo dataSourceInfo, boolean shouldAutoPlay, long startPos) {
        isPreparing = true;

        RemoteMediaClient remoteMediaClient = session.getRemoteMediaClient();
        if (remoteMediaClient != null) {
            remoteMediaClient.unregisterCallback(mOnStatusUpdatedListener);
            remoteMediaClient.stop();
        }

        startChromecast(session, remoteMediaClient, buildMediaInfo(dataSourceInfo, true), buildMediaLoadOptions(shouldAutoPlay, startPos));
    }

    private void startChromecast(@NonNull CastSession session, @Nullable RemoteMediaClient remoteMediaClient, @NonNull MediaInfo mediaInfo, @NonNull MediaLoadOptions mediaLoadOptions) {
        // A session with no media client gets the same generic onError(0, 0) used for the other
        // local failures.
        if (remoteMediaClient == null) {
            isPreparing = false;
            if (mListener != null) {
                mListener.onError(0, 0);
            }
            return;
        }
        try {
            //On media status change listener
            remoteMediaClient.registerCallback(mOnStatusUpdatedListener);

            // Routes the receiver's messages on the media namespace to this client for this
            // session; this call can throw IOException, which the catch below handles.
            session.setMessageReceivedCallbacks(remoteMediaClient.getNamespace(), remoteMediaClient);

            //Load media into Cast
            remoteMediaClient.load(mediaInfo, mediaLoadOptions)
                    .setResultCallback(mediaChannelResult -> {
                        // On success the listener gets onPrepared and then onPlayPauseChanged, and
                        // play() is sent as well when autoplay was requested. On failure the
                        // receiver's status code goes to onError with extra 0, and isPreparing
                        // stays set until a later IDLE or UNKNOWN update clears it.
                        Status status = mediaChannelResult.getStatus();

                        if (status.isSuccess()) {
                            isPreparing = false;

                            if (mListener != null) {
                                mListener.onPrepared();
                                mListener.onPlayPauseChanged();
                            }

                            //Autoplay
                            if (mediaLoadOptions.getAutoplay())
                                remoteMediaClient.play();
                        } else {
                            int statusCode = status.getStatusCode();
                            if (mListener != null) {
                                mListener.onError(statusCode, 0);
                            }
                        }
                    });
        } catch (IllegalArgumentException
                | IOException
                | IllegalStateException
                | SecurityException e) {
            // Exceptions thrown synchronously by registration, namespace setup or load end
            // preparation and report the generic error.
            isPreparing = false;
            if (mListener != null) {
                mListener.onError(0, 0);
            }
        }
    }

    private void processIdleReason(MediaStatus status) {
        // Only FINISHED and ERROR reach the listener; CANCELED, which follows stop() in reset or a
        // new load, and INTERRUPTED are ignored, so replacing media isn't reported as completion
        // or failure.
        switch (status.getIdleReason()) {
            case MediaStatus.IDLE_REASON_CANCELED:
                // App sent out the stop message
                break;
            case MediaStatus.IDLE_REASON_INTERRUPTED:
                break;
            case MediaStatus.IDLE_REASON_FINISHED:
                // Content has finished playing
                if (mListener != null) {
                    mListener.onCompletion();
                }
                break;
            case MediaStatus.IDLE_REASON_ERROR:
                // Error has halted playback
                if (mListener != null) {
                    mListener.onError(0, 0);
                }
                break;
        }
    }

    private void runOnMainThread(Runnable runnable) {
        // Creates a new main-looper Handler for each call; post always defers the work, even when
        // the caller is already on the main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Maps the player state to its constant's name, returns "UNKNOWN" for any other value and null
     * for a null status.
     */
    private static String statusCodeToString(MediaStatus status) {
        String m = null;

        if (status == null) return m;

        switch (status.getPlayerState()) {
            case MediaStatus.PLAYER_STATE_IDLE:
                m = "PLAYER_STATE_IDLE";
                break;
            case MediaStatus.PLAYER_STATE_PAUSED:
                m = "PLAYER_STATE_PAUSED";
                break;
            case MediaStatus.PLAYER_STATE_PLAYING:
                m = "PLAYER_STATE_PLAYING";
                break;
            case MediaStatus.PLAYER_STATE_UNKNOWN:
                m = "PLAYER_STATE_UNKNOWN";
                break;
            case MediaStatus.PLAYER_STATE_BUFFERING:
                m = "PLAYER_STATE_BUFFERING";
                break;
            case MediaStatus.PLAYER_STATE_LOADING:
                m = "PLAYER_STATE_LOADING";
                break;
            default:
                m = "UNKNOWN";
                break;
        }
        return m;

    }

    /**
     * @return cast approximation of current position
     */
    public long getCurrentPosition() {
        // The client estimates the position in milliseconds from its last status; -1 means there
        // is no session or client.
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();

        if (remoteMediaClient == null) {
            return -1;
        }

        return remoteMediaClient.getApproximateStreamPosition();
    }

    /**
     * @return cast reported total duration of the media otherwise -1
     */
    public long getDuration() {
        // The duration comes from the client's current media in milliseconds; -1 means there is no
        // session or client.
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();

        if (remoteMediaClient == null) {
            return -1;
        }

        return remoteMediaClient.getStreamDuration();
    }

    /**
     * @return cast current player state is buffering or loading
     */
    public boolean isBuffering() {
        // BUFFERING and LOADING count as buffering; a missing client or status gives false.
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();

        if (remoteMediaClient == null) {
            return false;
        }

        MediaStatus remoteMediaStatus = remoteMediaClient.getMediaStatus();

        if (remoteMediaStatus == null) {
            return false;
        }

        int sessionStatus = remoteMediaStatus.getPlayerState();
        return (sessionStatus == MediaStatus.PLAYER_STATE_BUFFERING
                || sessionStatus == MediaStatus.PLAYER_STATE_LOADING);
    }

    /**
     * @return cast current player state is any of playing, buffering or loading
     */
    public boolean isPlaying() {
        // Buffering and loading also count as playing, so this is true whenever isBuffering is
        // true.
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();

        if (remoteMediaClient == null) {
            return false;
        }

        MediaStatus remoteMediaStatus = remoteMediaClient.getMediaStatus();

        if (remoteMediaStatus == null) {
            return false;
        }

        int sessionStatus = remoteMediaStatus.getPlayerState();
        return (sessionStatus == MediaStatus.PLAYER_STATE_PLAYING
                || sessionStatus == MediaStatus.PLAYER_STATE_BUFFERING
                || sessionStatus == MediaStatus.PLAYER_STATE_LOADING);
    }

    /**
     * Observe the connection status to know when current cast opened session status change
     */
    public Observable observeConnectionStatus() {
        // Each subscriber gets its own SessionListener, registered on the main thread. Only
        // changes after subscribing are emitted, with no initial value. Before init succeeds, the
        // source errors and is retried every 5 seconds with no limit.
        return Observable.create(this::attachSessionListener)
                .subscribeOn(AndroidSchedulers.mainThread())
                .retryWhen(GoogleCastMediaPlayer::delayConnectionStatus);
    }

    /**
     * Pause the ongoing playback
     */
    public void pause() {
        // The client is captured now and the command is posted; if the session changes before the
        // post runs, the command still goes to the captured client.
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient == null) return;

        runOnMainThread(remoteMediaClient::pause);
    }

    /**
     * Release any resources allocated from this class
     */
    public void release() {
        // Clearing first stops the init loop even when init never succeeded; the session is then
        // ended on the main thread only if init had succeeded.
        rxDisposable.clear();

        if (!isInitialized) return;

        runOnMainThread(this::endCurrentSession);
    }

    /**
     * Reset the ongoing playback if any
     */
    public void reset() {
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient == null) return;

        runOnMainThread(() -> {
            // Unregistering before stop means no later status update from this client, including
            // the one caused by stop, reaches the listener.
            remoteMediaClient.unregisterCallback(mOnStatusUpdatedListener);
            remoteMediaClient.stop();
        });
    }

    /**
     * Seek to specific position for the current media item
     */
    public void seekTo(long seekTime) {
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient == null) return;

        runOnMainThread(() -> {
            seekToPosition(seekTime, remoteMediaClient);
        });
    }

    /**
     * Seek to the live edge of the current media item
     */
    public void seekToDefaultPosition() {
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient == null) return;

        runOnMainThread(() -> {
            // Seeks to the live edge; isPreparing holds back PAUSED notices until the seek
            // succeeds, and after a failed seek it stays set until an IDLE or UNKNOWN update.
            isPreparing = true;
            remoteMediaClient.seek(new MediaSeekOptions.Builder().setIsSeekToInfinite(true).setResumeState(MediaSeekOptions.RESUME_STATE_UNCHANGED).setCustomData(null).build())
                    .setResultCallback(result -> {
                        if (result.getStatus().isSuccess()) {
                            isPreparing = false;
                        }
                    });
        });
    }

    /**
     * Set the data source to be played
     */
    public void setDataSource(DataSourceInfo dataSourceInfo, boolean shouldAutoPlay, long startPos) {
        // The session is read, and a missing one reported through onError, on the calling thread;
        // only the load itself is posted to the main thread.
        CastSession session = getCastSession();

        if (session == null) {
            if (mListener != null) {
                mListener.onError(0, 0);
            }
            return;
        }

        runOnMainThread(() -> {
            startDataSource(session, dataSourceInfo, shouldAutoPlay, startPos);
        });
    }

    /**
     * Set the callback listener to report events into
     */
    public void setMediaListener(MediaPlayerListener listener) {
        this.mListener = listener;
    }

    /**
     * Start playing ongoing playback
     */
    public void start() {
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient == null) return;

        runOnMainThread(remoteMediaClient::play);
    }

    /**
     * onError receives (0, 0) for local failures and idle errors, and the Cast status code with
     * extra 0 when a load is rejected.
     */
    public interface MediaPlayerListener {
        void onBufferingChanged(boolean isBuffering);

        void onCompletion();

        void onError(int error, int extra);

        void onPlayPauseChanged();

        void onPrepared();

        void onSeekComplete();
    }

    /**
     * The connection status of the cast session manager client
     */
    public enum ConnectionStatus {
        /**
         * SessionListener maps starting and resuming to CONNECTING, started and resumed to
         * CONNECTED, ending to DISCONNECTING, and ended or failed start and resume to
         * NOT_CONNECTED; suspension emits nothing.
         */
        NOT_CONNECTED, CONNECTING, CONNECTED, DISCONNECTING
    }

    /**
     * Immutable holder; the stream URL also decides the guessed content type, and the image URL
     * becomes the artwork.
     */
    public static class DataSourceInfo {
        private final String streamUrl;
        private final String title;
        private final String subtitle;
        private final String imageUrl;

        public DataSourceInfo(String streamUrl, String title, String subtitle, String imageUrl) {
            this.streamUrl = streamUrl;
            this.title = title;
            this.subtitle = subtitle;
            this.imageUrl = imageUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getStreamUrl() {
            return streamUrl;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTitle() {
            return title;
        }
    }

    // Forwards cast session lifecycle events as connection status updates
    public class SessionListener implements SessionManagerListener<CastSession> {

        /**
         * Emitter of the single subscription this listener was created for; it is removed from the
         * session manager when that subscription is disposed.
         */
        private final ObservableEmitter rxEmitter;

        public SessionListener(ObservableEmitter emitter) {
            rxEmitter = emitter;
        }

        @NonNull
        private String getLegacyErrorDescription(int errorCode) {
            switch (errorCode) {
                case 2256:
                    return "CAUSE_NETWORK_LOST";
                case 2251:
                    return "CAUSE_SERVICE_DISCONNECTED";
                default:
                    return CastStatusCodes.getStatusCodeString(errorCode);
            }
        }

        @Override
        public void onSessionEnded(@NonNull CastSession session, int error) {
            CastStatusCodes.getStatusCodeString(error);
            rxEmitter.onNext(ConnectionStatus.NOT_CONNECTED);
        }

        @Override
        public void onSessionEnding(@NonNull CastSession session) {
            rxEmitter.onNext(ConnectionStatus.DISCONNECTING);
        }

        @Override
        public void onSessionResumeFailed(@NonNull CastSession session, int error) {
            CastStatusCodes.getStatusCodeString(error);
            rxEmitter.onNext(ConnectionStatus.NOT_CONNECTED);
            // Also ends the current session; isInitialized is true here because a listener is
            // attached only after castContext is set.
            endCurrentSession();
        }

        @Override
        public void onSessionResumed(@NonNull CastSession session, boolean wasSuspended) {
            rxEmitter.onNext(ConnectionStatus.CONNECTED);
        }

        @Override
        public void onSessionResuming(@NonNull CastSession session, @NonNull String sessionId) {
            rxEmitter.onNext(ConnectionStatus.CONNECTING);
        }

        @Override
        public void onSessionStartFailed(@NonNull CastSession session, int error) {
            CastStatusCodes.getStatusCodeString(error);
            rxEmitter.onNext(ConnectionStatus.NOT_CONNECTED);
        }

        @Override
        public void onSessionStarted(@NonNull CastSession session, @NonNull String sessionId) {
            rxEmitter.onNext(ConnectionStatus.CONNECTED);
        }

        @Override
        public void onSessionStarting(@NonNull CastSession session) {
            rxEmitter.onNext(ConnectionStatus.CONNECTING);
        }

        @Override
        public void onSessionSuspended(@NonNull CastSession session, int error) {
            // Suspension sends no status, so subscribers keep the last value they saw until the
            // session resumes or ends.
            getLegacyErrorDescription(error);
        }
    }
}
