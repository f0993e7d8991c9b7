package com.appharbr.sdk.adapter;

import com.appharbr.sdk.engine.AdSdk;
import java.util.Map;
import p.haeg.mediation.AdapterVersionInfo;

/** Told, once the SDK has checked them, which integrated ad networks run an unsupported version. */
public interface AdapterMismatchListener {
    void onAdapterMismatchDone(Map<AdSdk, AdapterVersionInfo> mismatchedAdapters);
}
