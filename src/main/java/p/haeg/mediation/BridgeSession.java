package p.haeg.mediation;

import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;

import java.lang.ref.WeakReference;
import java.util.Set;

/**
 * What an ad's WebView bridge (AdWebBridge) reports to its verification session
 * (AdSessionController): the URLs and entries the injected script found, and the bridge's states.
 */
public interface BridgeSession {

    /** URLs the ad loaded; true when one of them is blocked. */
    boolean processUrls(@NonNull WeakReference<WebView> webView, @NonNull Set<String> urls);

    /** The script's entries as a JSON text. */
    void handleEntries(@NonNull WeakReference<WebView> webView, @NonNull String entriesJson);

    /** The script's entries; true when one of them is blocked. */
    boolean processEntryArray(@NonNull WeakReference<WebView> webView, @NonNull JSONArray entries);

    /** The page's location as the script reported it (null when not known). */
    void updateLocation(@Nullable WeakReference<WebView> webView, @Nullable String location, boolean fromScript);

    /** A new ad WebView was found. */
    void onAdViewLoaded();

    /** The bridge reloaded its script for a new session. */
    void onReload();

    /** The bridge reconnected after its last report. */
    void resume();

    /** The bridge cleared its state. */
    void reset();

    void releaseResources();
}
