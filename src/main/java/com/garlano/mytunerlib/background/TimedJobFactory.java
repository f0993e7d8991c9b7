/*
 * Opens a cache entry for a key. It builds an ExpiringCache, reuses the record stored under that
 * key or inserts a new one, and attaches that record to the cache before returning it.
 */
package com.garlano.mytunerlib.background;

import com.garlano.mytunerlib.session.contract.SessionHandle;
import com.garlano.mytunerlib.model.local.entity.Identifiable;
import com.garlano.mytunerlib.device.TimestampFactory;

import kotlin.jvm.functions.Function1;

public abstract class TimedJobFactory
{
    public static ExpiringCache openEntry(long key, long refreshMs, boolean autoRefresh, boolean cacheResult, SessionHandle closeMode, Function1 fetcher)
    {
        ExpiringCache expiringCache = new ExpiringCache(key, refreshMs, cacheResult, autoRefresh, closeMode, fetcher);
        Identifiable entry = (Identifiable) expiringCache.store.dataSource.getTrackById(key);
        if (entry == null)
        {
            long currentTimeMillis = System.currentTimeMillis();
            // A fresh record uses one clock reading for both timestamps and for the date text, so
            // all three agree, and stores cacheResult with them.
            entry = new Identifiable(key, currentTimeMillis, currentTimeMillis, cacheResult, TimestampFactory.formatDate(currentTimeMillis));
            expiringCache.store.dataSource.insert(entry);
        }
        expiringCache.cachedEntry = entry;
        return expiringCache;
    }
}
