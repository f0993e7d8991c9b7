/*
 * A set of keys with least-recently-used eviction, stored as the keys of an access-ordered
 * LinkedHashMap whose values are empty strings. Every read and write locks one static lock, so
 * separate instances also block each other. When an insert pushes the size above the capacity
 * given to the constructor, the entry with the oldest put is dropped; contains does not refresh an
 * entry's position.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruKeySet<K>  {

    public static final Object lock = new Object();

    public final int maxSize;
    public final LinkedHashMap<K, String> entries;

    /**
     * Static accessor that the anonymous map subclass uses to reach this set's capacity.
     */
    public static int getMaxSize(LruKeySet lruKeySet) {
        return lruKeySet.maxSize;
    }

    public void addAll(K[] items) {
        synchronized (lock) {
            // Putting a key that is already present moves it to the newest position instead of
            // adding a duplicate.
            for (K item : items) {
                entries.put(item, "");
            }
        }
    }

    public void add(K item) {
        try {
            synchronized (lock) {
                entries.put(item, "");
            }
        } catch (IllegalStateException ignored) { }
    }

    public void clear() {
        synchronized (lock) {
            entries.clear();
        }
    }

    public void remove(K item) {
        try {
            synchronized (lock) {
                entries.remove(item);
            }
        } catch (IllegalStateException ignored) { }
    }

    public LruKeySet(int capacity) {
        this.maxSize = capacity;
        // access-ordered map that drops the least recently used key once capacity is exceeded
        this.entries = new LinkedHashMap<K, String>(capacity, 0.75f, true) {
            @Override
            public boolean removeEldestEntry(Map.Entry eldest) {
                // Evaluated after each insert; with capacity 2, adding a, b and then c makes the
                // size 3, so a is removed.
                return size() > getMaxSize(LruKeySet.this);
            }
        };
    }

    public boolean contains(@NonNull K key) {
        boolean contains = false;
        try {
            synchronized (lock) {
                contains = entries.containsKey(key);
            }
        } catch (NullPointerException | IllegalStateException ignored) { }
        return contains;
    }
}
