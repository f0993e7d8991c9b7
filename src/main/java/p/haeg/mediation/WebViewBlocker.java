/*
 * Declares operations on a WebView: attaching it, injecting or evaluating script, applying lists
 * of AdExtras rules, reporting sets of blocked and allowed AdBlockReason values, and resetting.
 * Each method that takes a WebView takes it as a WeakReference.
 */
package p.haeg.mediation;

import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdBlockReason;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;

public interface WebViewBlocker {

    void attachWebView(@Nullable WeakReference<WebView> webViewRef);

    void injectScript(@Nullable String script);

    void evaluateScript(@Nullable WeakReference<WebView> webViewRef, @NonNull String script);

    void applyBlockRules(@Nullable WeakReference<WebView> webViewRef, @NonNull List<AdExtras> rules, @NonNull CallableTask actionCallable);

    /**
     * Here the WebView reference may be null, whereas the two reporting methods require one.
     */
    void applyRulesWithFlags(@Nullable WeakReference<WebView> webViewRef, @NonNull List<AdExtras> rules, boolean shouldBlockAll, boolean hasImpression);

    void reportBlockedReasons(@NonNull WeakReference<WebView> webViewRef, @NonNull Set<AdBlockReason> collectedBlockedReasonsForElement);

    void reportBlockedAndAllowed(@NonNull WeakReference<WebView> webViewRef, @NonNull Set<AdBlockReason> combinedReasonsForView, @NonNull Set<AdBlockReason> evaluateAllow);

    void reset();

}
