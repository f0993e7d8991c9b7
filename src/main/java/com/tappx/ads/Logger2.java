package com.tappx.ads;

import android.util.Log;

/**
 * The SDK's log. Messages go to logcat under one tag; a Throwable as the last argument is logged
 * with its stack trace, the other arguments are appended to the message. Debug messages are
 * written only once configure has been given a non-empty value.
 */
public final class Logger2 {

    private static final String TAG = "Tappx";
    private static volatile boolean debugEnabled;

    private Logger2() {
    }

    public static void configure(String value) {
        debugEnabled = value != null && !value.isEmpty();
    }

    public static void debug(String message, Object... args) {
        if (debugEnabled) {
            Log.d(TAG, format(message, args), throwableOf(args));
        }
    }

    public static void log(String message, Object... args) {
        debug(message, args);
    }

    public static void info(String message, Object... args) {
        Log.i(TAG, format(message, args), throwableOf(args));
    }

    public static void warn(String message, Object... args) {
        Log.w(TAG, format(message, args), throwableOf(args));
    }

    public static void error(String message, Object... args) {
        Log.e(TAG, format(message, args), throwableOf(args));
    }

    public static void b(String message, Object... args) {
        error(message, args);
    }

    private static Throwable throwableOf(Object[] args) {
        if (args != null && args.length > 0 && args[args.length - 1] instanceof Throwable) {
            return (Throwable) args[args.length - 1];
        }
        return null;
    }

    private static String format(String message, Object[] args) {
        StringBuilder text = new StringBuilder(String.valueOf(message));
        if (args != null) {
            for (Object arg : args) {
                if (!(arg instanceof Throwable)) {
                    text.append(' ').append(arg);
                }
            }
        }
        return text.toString();
    }
}
