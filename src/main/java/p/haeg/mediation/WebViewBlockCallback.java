/*
 * Callback for a blocked ad WebView, carrying one or two sets of block reasons, plus clear and
 * release hooks.
 */
package p.haeg.mediation;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.appharbr.sdk.engine.AdBlockReason;

import java.lang.ref.WeakReference;
import java.util.Set;

public interface WebViewBlockCallback {

    /**
     * The WebView arrives as a WeakReference and may already be collected, so check get for null
     * before using it.
     */
    void onWebViewBlocked(@NonNull WeakReference<WebView> adWebView,
                          @NonNull Set<AdBlockReason> blockReasons);

    void onWebViewBlockedWithReasons(@NonNull WeakReference<WebView> adWebView,
                                     @NonNull Set<AdBlockReason> adBlockReasons,
                                     @NonNull Set<AdBlockReason> additionalReasons);

    void clear();

    void release();
}
