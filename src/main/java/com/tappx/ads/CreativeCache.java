package com.tappx.ads;

import android.content.Context;

import java.io.File;

/**
 * The downloaded videos of VAST ads, one file per media URL in the app's cache folder.
 */
public final class CreativeCache {
    private static volatile File directory;

    private CreativeCache() {
    }

    public static void initialize(Context context) {
        if (directory == null) {
            File dir = new File(context.getApplicationContext().getCacheDir(), "tappx_creatives");
            dir.mkdirs();
            directory = dir;
        }
    }

    public static boolean contains(String url) {
        File file = fileFor(url);
        return file != null && file.length() > 0;
    }

    public static String getPath(String url) {
        File file = fileFor(url);
        return file == null ? null : file.getAbsolutePath();
    }

    static File fileFor(String url) {
        return directory == null || url == null ? null : new File(directory, HashUtils.sha1Hex(url));
    }
}
