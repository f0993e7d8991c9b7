package com.tappx.ads;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Downloads a media file into the CreativeCache off the main thread and tells the callback, on
 * the main thread, whether it worked.
 */
public final class FileDownloader {

    private FileDownloader() {
    }

    public static void download(final String url, final DownloadCallback callback) {
        new Thread(() -> {
            boolean success = save(url);
            new Handler(Looper.getMainLooper()).post(() -> callback.onDownloaded(success));
        }, "tappx-download").start();
    }

    private static boolean save(String url) {
        File target = CreativeCache.fileFor(url);
        if (target == null) {
            return false;
        }
        File partial = new File(target.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            connection = HttpConnections.openConnection(url);
            try (InputStream in = new BufferedInputStream(connection.getInputStream());
                 OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            return partial.renameTo(target);
        } catch (Exception e) {
            Logger2.error("Could not download " + url, e);
            partial.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
