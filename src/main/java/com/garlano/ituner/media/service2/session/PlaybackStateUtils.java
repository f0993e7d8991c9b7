/*
 * Static helpers that classify a media session playback state and name it for logging. Every
 * helper accepts null and treats it as neither loading nor playing, while toStateString returns
 * the literal "null". A private constructor keeps the class from being instantiated.
 */
package com.garlano.ituner.media.service2.session;

import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.Nullable;

public class PlaybackStateUtils {

    private PlaybackStateUtils() {

    }

    /**
     * Loading means connecting or buffering; for example STATE_PAUSED and STATE_PLAYING both give
     * false here.
     */
    public static boolean isLoading(@Nullable PlaybackStateCompat state) {
        if (state == null) {
            return false;
        }

        switch (state.getState()) {
            case PlaybackStateCompat.STATE_CONNECTING:
            case PlaybackStateCompat.STATE_BUFFERING:
                return true;
        }

        return false;
    }

    /**
     * Same as isLoading plus STATE_PLAYING, so any state outside those three, such as paused,
     * stopped or error, gives false.
     */
    public static boolean isLoadingOrPlaying(@Nullable PlaybackStateCompat state) {
        if (state == null) {
            return false;
        }

        switch (state.getState()) {
            case PlaybackStateCompat.STATE_CONNECTING:
            case PlaybackStateCompat.STATE_BUFFERING:
            case PlaybackStateCompat.STATE_PLAYING:
                return true;
        }

        return false;
    }

    public static boolean isPlaying(@Nullable PlaybackStateCompat state) {
        return state != null && state.getState() == PlaybackStateCompat.STATE_PLAYING;
    }

    /**
     * Maps each known state constant to a fixed label; any code not listed falls to the default
     * label.
     */
    public static String toStateString(@Nullable PlaybackStateCompat state) {
        if (state == null) return "null";

        switch (state.getState()) {
            case PlaybackStateCompat.STATE_ERROR:
                return "STATE_ERROR";
            case PlaybackStateCompat.STATE_BUFFERING:
                return "STATE_BUFFERING";
            case PlaybackStateCompat.STATE_FAST_FORWARDING:
                return "STATE_FAST_FORWARDING";
            case PlaybackStateCompat.STATE_PLAYING:
                return "STATE_PLAYING";
            case PlaybackStateCompat.STATE_PAUSED:
                return "STATE_PAUSED";
            case PlaybackStateCompat.STATE_CONNECTING:
                return "STATE_CONNECTING";
            case PlaybackStateCompat.STATE_REWINDING:
                return "STATE_REWINDING";
            // STATE_NONE is reported under the label STATE_IDLE, not under its own constant name.
            case PlaybackStateCompat.STATE_NONE:
                return "STATE_IDLE";
            case PlaybackStateCompat.STATE_SKIPPING_TO_NEXT:
                return "STATE_SKIPPING_TO_NEXT";
            case PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS:
                return "STATE_SKIPPING_TO_PREVIOUS";
            case PlaybackStateCompat.STATE_SKIPPING_TO_QUEUE_ITEM:
                return "STATE_SKIPPING_TO_QUEUE_ITEM";
            case PlaybackStateCompat.STATE_STOPPED:
                return "STATE_STOPPED";
            default:
                return "DEFAULT (unknown)";
        }
    }
}
