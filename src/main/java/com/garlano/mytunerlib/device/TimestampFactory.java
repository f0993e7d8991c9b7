/*
 * Formats epoch milliseconds as a yyyy-MM-dd string in the English locale, falling back to the
 * default locale if that lookup fails.
 */
package com.garlano.mytunerlib.device;

import java.text.SimpleDateFormat;
import java.util.Locale;

import kotlin.Result;

public abstract class TimestampFactory {

    public static final String formatDate(long millis) {
        Object result;
        try {
            result = Locale.ENGLISH;
        } catch (Throwable error) {
            result = new Result.Failure(error);
        }
        Locale locale = Locale.getDefault();
        if (result instanceof Result.Failure) {
            result = locale;
        }
        // SimpleDateFormat uses the default time zone, so 0 gives 1969-12-31 wherever the zone is
        // behind UTC.
        return new SimpleDateFormat("yyyy-MM-dd", (Locale) result).format(Long.valueOf(millis));
    }
}
