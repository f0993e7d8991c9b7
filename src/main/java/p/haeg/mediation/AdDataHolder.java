package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

/**
 * An ad's data reader: it is handed the loaded ad (or the view that shows it), reads out of it the
 * data the SDK checks and reports, and holds that data ({@link #getData()}) for the session.
 */
public interface AdDataHolder<T> {
    /** Reads the data out of the ad behind {@code adView}. */
    void extractData(@NonNull WeakReference<T> adView);

    /** What was read: JSON, markup or a VAST document; null before a read or after a clear. */
    @Nullable
    Object getData();

    /** Lets go of what was read, when the ad is gone. */
    default void release() {
    }
}
