/*
 * Keeps an application-wide Context in a static field and, on init, installs CachedMapProvider as
 * the StringCodec map provider.
 */
package com.garlano.mytunerlib.config;

import android.content.Context;

import com.garlano.mytunerlib.core.text.codec.StringCodec;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class ResourceHolder {
    public static volatile Context appContext;
    public static final Lazy defaultsLazy = LazyKt.lazy(RawResourceLoader.INSTANCE);

    public static void init(Context context) {
        // Stores the application context rather than the caller's, and volatile makes the write
        // visible to other threads.
        appContext = context.getApplicationContext();
        StringCodec.mapProvider = CachedMapProvider.INSTANCE;
    }
}
