// Stand-in for Unity Ads (com.unity3d.ads:unity-ads): keeps committed metadata, serves no ad.
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MetaData {
    private static final Map<String, Object> committed = new HashMap<>();
    private final Map<String, Object> entries = new HashMap<>();

    public MetaData(Context context) {}

    public boolean set(String key, Object value) {
        entries.put(key, value);
        return true;
    }

    /**
     * This stub only merges the entries into the static map, while Unity Ads passes committed
     * metadata on to its SDK.
     */
    public void commit() {
        synchronized (committed) {
            committed.putAll(entries);
        }
    }

    public static Object getCommitted(String key) {
        synchronized (committed) {
            return committed.get(key);
        }
    }
}
