/*
 * Memoizes StringCodec.decode results per key in a SyncState's cache, with writes guarded by that
 * state's lock.
 */
package com.garlano.mytunerlib.core;

import com.garlano.mytunerlib.app.SyncState;
import com.garlano.mytunerlib.core.text.codec.StringCodec;

public abstract class StringInterner {
    public static final String intern(final String key, final SyncState codeStore) {
        String value;
        if ((value = (String) codeStore.cache.get(key)) == null) {
            // On a miss, the cache is read again under the lock, so callers that miss the same key
            // together decode and store it once.
            synchronized (codeStore.lock) {
                String decoded;
                if ((decoded = (String) codeStore.cache.get(key)) == null) {
                    decoded = StringCodec.decode(key);
                    codeStore.cache.put(key, decoded);
                }
                value = decoded;
            }
        }
        return value;
    }
}
