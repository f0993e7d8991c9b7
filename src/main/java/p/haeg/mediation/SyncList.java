package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * One static lock guards every SyncList instance, so operations on unrelated lists serialize
 * against each other.
 */
public class SyncList<T> {

    public static final Object LOCK = new Object();
    /**
     * The list is public, so access that bypasses these methods also bypasses the lock.
     */
    public final List<T> items = new ArrayList<>();

    /**
     * Adds array value of {@link #items}.
     *
     * @param item A {@link T} instance.
     */
    public void add(@NonNull T item) {
        synchronized (LOCK) {
            items.add(item);
        }
    }

    /**
     * Returns array value from {@link #items} based on passed index.
     *
     * @param index An index to get array value.
     * @return Either {@link T} instance or {@code null} if passed index is not less than {@link #items} size.
     */

    @Nullable
    public T get(int index) {
        synchronized (LOCK) {
            // Only the upper bound is checked; a negative index reaches items.get and throws
            // IndexOutOfBoundsException.
            if (items.size() > index) {
                return items.get(index);
            }
            return null;
        }
    }

    public void clear() {
        synchronized (LOCK) {
            items.clear();
        }
    }

    public int size() {
        synchronized (LOCK) {
            return items.size();
        }
    }

}
