/*
 * Declares how an ad's WebView is driven: set a timeout and markup, attach a weakly held WebView,
 * load HTML into it, track viewability with ad extras and a task callback, register a lifecycle
 * listener and a URL store for JavaScript callbacks, and start, stop or release it.
 */
package p.haeg.mediation;

import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.List;

public interface AdWebViewController {

    void resetState();

    void setTimeout(long miliseconds);

    void setAdMarkup(@Nullable String adMarkup);

    void attachWebView(@Nullable WeakReference<WebView> webView);

    void loadContent(@Nullable WeakReference<WebView> webView, @NonNull String internalHTML);

    void loadContentWithFlag(@Nullable WeakReference<WebView> webView, @Nullable String html, boolean useReflection);

    void trackViewability(@Nullable WeakReference<WebView> webView, @NonNull List<AdExtras> extraList, @NonNull CallableTask task);

    /**
     * The advanced variant adds flags to use reflection and to reset state first, and its task may
     * be null, unlike the plain variant.
     */
    void trackViewabilityAdvanced(@Nullable WeakReference<WebView> webView, @NonNull List<AdExtras> extraList, boolean useReflection, boolean resetState, @Nullable CallableTask task);

    void setListener(@NonNull LifecycleListener listener);

    void setJsCallback(@NonNull UniqueUrlStore<String> urlStore);

    void start();

    void stop();

    void releaseResources();
}
