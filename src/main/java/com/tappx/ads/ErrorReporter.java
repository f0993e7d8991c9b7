package com.tappx.ads;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;
import java.util.Locale;

/**
 * Sends VAST tracking URLs (error, click and view trackers) as GET requests on the SDK's request
 * queue, with the VAST macros filled in: [ERRORCODE], [CONTENTPLAYHEAD] (HH:MM:SS.mmm),
 * [ASSETURI] and [CACHEBUSTING]. A macro with no value is left out of the URL.
 */
public final class ErrorReporter {

    private ErrorReporter() {
    }

    public static void report(List urls, VastErrorCode errorCode, Integer playheadMs, String assetUri, Context context) {
        DelayedRequestDispatcher dispatcher = new DelayedRequestDispatcher(context);
        for (Object url : urls) {
            if (TextUtils.isEmpty((String) url)) {
                continue;
            }
            dispatcher.send(new GetRequest(fillMacros((String) url, errorCode, playheadMs, assetUri), null, null));
        }
    }

    private static String fillMacros(String url, VastErrorCode errorCode, Integer playheadMs, String assetUri) {
        String playhead = "";
        if (playheadMs != null) {
            long ms = playheadMs;
            playhead = String.format(Locale.US, "%02d:%02d:%02d.%03d",
                    ms / 3600000, ms / 60000 % 60, ms / 1000 % 60, ms % 1000);
        }
        return url.replace("[ERRORCODE]", errorCode == null ? "" : String.valueOf(errorCode.getCode()))
                .replace("[CONTENTPLAYHEAD]", Uri.encode(playhead))
                .replace("[ASSETURI]", assetUri == null ? "" : Uri.encode(assetUri))
                .replace("[CACHEBUSTING]", String.format(Locale.US, "%08d", (long) (Math.random() * 100000000)));
    }
}
