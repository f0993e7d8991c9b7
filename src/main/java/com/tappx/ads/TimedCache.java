package com.tappx.ads;

/**
 * Single-value cache, synchronized on itself, whose value expires maxAgeMs after it was put.
 */
public class TimedCache implements Cache2 {
    private Object cachedValue;
    private long storedAt;

    private final long maxAgeMs;

    public TimedCache(long maxAgeMs) {
        this.maxAgeMs = (maxAgeMs < 0) ? 0 : maxAgeMs;
    }

    @Override
    public Object get() {
        Object result = null;

        synchronized (this) {
            Object tmpResult = cachedValue;
            long tmpLastUpdate = storedAt;

            // Example: with maxAgeMs 5000 and a value stored at 1000, a read at 5900 returns the
            // value and a read at 6001 returns null. abs also accepts a clock that moved back.
            if (tmpResult != null && tmpLastUpdate != 0L && Math.abs(now() - tmpLastUpdate) <= maxAgeMs) {
                result = tmpResult;
            }
        }

        return result;
    }

    @Override
    public void put(Object value) {
        synchronized (this) {
            cachedValue = value;
            storedAt = now();
        }
    }

    private long now() {
        return Clock.now();
    }
}
