/*
 * Base for a request that carries an ad unit, an optional typed callback and a loader, and counts
 * its failures. The retry rules read that count: one failure or fewer counts as few, retries are
 * allowed below three, any failure marks the request as failed, and reset starts over at zero.
 * destroy detaches the loader's response handler and drops the listener.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.UUID;

public abstract class BaseRequest<T> {

    @Nullable
    public Callback2<T> listener;
    @NonNull
    public final AdConfig adUnit;
    public int failureCount = 0;
    /**
     * volatile so an id written on one thread is seen by others; each instance starts with its own
     * random UUID.
     */
    public volatile UUID requestId = UUID.randomUUID();
    public AdRequest2<T> loader;
    @Nullable
    public Class<T> dataClass;

    public BaseRequest(@NonNull AdConfig adUnit,@Nullable Class<T> dataClass, @Nullable Callback2<T> listener) {
        this.adUnit = adUnit;
        this.listener = listener;
        this.dataClass = dataClass;
    }

    @Nullable
    public abstract Class<T> getDataClass();

    public abstract boolean isExpired();

    @NonNull
    public UUID getRequestId() {
        return requestId;
    }

    /** Starts the request's retries afresh. */
    public void reset() {
        this.failureCount = 0;
    }

    /** Whether a request that could not be sent is kept and sent again later. */
    public boolean isRetryable() {
        return true;
    }

    public void incrementFailures() {
        this.failureCount++;
    }

    /**
     * True for counts 0 and 1, false from 2 on.
     */
    public boolean hasFewFailures() {
        return this.failureCount <= 1;
    }

    public boolean canRetry() {
        // Counts 0, 1 and 2 allow a retry; at 3 retries stop.
        return this.failureCount < 3;
    }

    public boolean hasFailed() {
        return this.failureCount > 0;
    }

    public void releaseAdUnit() {
        if (adUnit != null) {
            adUnit.release();
        }
    }

    @NonNull
    public abstract AdRequest2<T> createLoader();

    public void destroy() {
        if (loader != null) {
            // Only the loader's response handler is cleared here; the loader field itself is kept.
            loader.clearResponseHandler();
        }
        listener = null;
    }
}
