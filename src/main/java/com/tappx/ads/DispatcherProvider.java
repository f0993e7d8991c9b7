/*
 * Builds one Volley queue lazily and shares it through a single RequestDispatcher; later calls
 * return that dispatcher whatever context they pass.
 */
package com.tappx.ads;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * The SDK's one transport queue, started on first use.
 */
public final class DispatcherProvider {

    private static volatile RequestDispatcher instance;

    private DispatcherProvider() {
    }

    public static RequestDispatcher get(Context context) {
        RequestDispatcher local = instance;
        if (local == null) {
            synchronized (DispatcherProvider.class) {
                local = instance;
                // The volatile field and this second check inside the lock mean only one queue is
                // built and started, even when threads race on first use.
                if (local == null) {
                    // HttpURLConnection transport, answers cached in the app's cache folder.
                    File cacheDir = new File(context.getApplicationContext().getCacheDir(), "tappx-http");
                    RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
                    // The queue is started here, so requests added through the dispatcher are
                    // processed without any further call.
                    queue.start();
                    instance = local = new RequestDispatcher(queue);
                }
            }
        }
        return local;
    }
}
