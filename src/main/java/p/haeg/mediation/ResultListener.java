package p.haeg.mediation;

import android.net.Uri;

import androidx.annotation.Nullable;

/**
 * What a wrapped WebView client tells the ad's watcher ({@link TrackingWebViewClient}): the URLs
 * the ad loads or fails on, its renderer gone (with the task that detaches the clients), and the
 * clients detached.
 */
public interface ResultListener {
    /** A URL the ad requested (from a request-based callback). */
    void onUri(@Nullable Uri uri);

    /** A URL the ad loaded or failed on (from a string-based callback). */
    void onError(@Nullable String url);

    /** The ad's renderer is gone; the task detaches the wrapped clients. */
    void onAdObject(@Nullable AdObject task);

    /** The wrapped clients were detached from the view. */
    void onSuccess();
}
