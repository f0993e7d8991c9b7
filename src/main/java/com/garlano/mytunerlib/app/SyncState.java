package com.garlano.mytunerlib.app;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Cache of decoded strings that StringInterner fills: the map is read without the lock and
 * written under it.
 */
public final class SyncState {
    public final Map<String, String> cache = new ConcurrentHashMap<>();
    public final Object lock = new Object();
}
