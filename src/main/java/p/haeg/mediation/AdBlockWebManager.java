package p.haeg.mediation;

import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdBlockReason;
import com.appharbr.sdk.engine.AdResult;
import com.appharbr.sdk.engine.AdStateResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles AdBlock detection from WebView content and dispatches blocking actions.
 */
public class AdBlockWebManager {

    // Cache of already processed URLs to prevent duplicate handling
    public final UniqueUrlStore<String> handledUrls = new UniqueUrlStore<>();

    // Detector used to identify blockable ad-related URLs
    @Nullable
    public AdBlockDetector detector;

    // Listener interface for external WebView interactions
    public WebViewBlocker listener;

    // Cached html payload
    public String html;

    // Currently discovered AdResult
    public AdResult adResult = new AdResult(AdStateResult.UNKNOWN);

    // URL handler for disabling duplicate checks on already checked urls.
    public UniqueUrlStore<String> urlFilter = new UniqueUrlStore<>();

    @NonNull
    public AdResult getAdResult() {
        return adResult;
    }

    // Clears the url stores, resets the detector and releases the ad result.
    public void releaseResources() {
        handledUrls.clear();
        urlFilter.clear();
        detector.reset();
        adResult.releaseResources();
    }

    /**
     * Attempts to block a set of ad URLs from loading in the given WebView.
     *
     * @param webViewRef WeakReference to the target WebView
     * @param urls       Set of URLs to evaluate and potentially block
     * @return true if blocking took place or was already handled
     */
    public boolean blockUrls(@NonNull WeakReference<WebView> webViewRef, @NonNull Set<String> urls) {

        if (webViewRef == null || webViewRef.get() == null) {
            return false;
        }
        if (urls == null || urls.isEmpty()) {
            return false;
        }

        // Works on a copy so the caller's set is never changed by the removeAll below.
        final HashSet<String> copy = new HashSet<>(urls);
        // skip urls that were already processed
        copy.removeAll(urlFilter.getAll());
        if(copy.isEmpty()) {
            return false;
        }

        boolean result = false;
        try {
            JSONArray urlArray = new JSONArray();
            for (String url : copy) {
                JSONObject obj = new JSONObject();
                obj.put("url", url);
                urlArray.put(obj);
            }

            result = processUrlArray(webViewRef, urlArray);
        } catch (JSONException ignored) {}
        return result;
    }

    public final void processHtmlPayload(@Nullable WeakReference<WebView> urlArray, @Nullable String data) {
        // The html payload is taken only once: after a non-empty html is cached, later payloads
        // are ignored until the field is cleared.
        if (TextUtils.isEmpty(html) && !TextUtils.isEmpty(data)) {
            try {
                JSONObject argsJson = new JSONObject(data);
                html = argsJson.optString("html");
                if (!TextUtils.isEmpty(html)) {
                    if (listener != null) {
                        listener.evaluateScript(urlArray, html);
                    }
                }
            } catch (JSONException e) {
                ErrorLogger.log(e);
            }
        }
    }

    /**
     * Processes a JSON representation of URLs and handles blocking if needed.
     *
     * @param webViewRef WeakReference to the target WebView
     * @param jsonUrls   JSON string representing an array of URL objects
     */
    public void processJsonUrls(@NonNull WeakReference<WebView> webViewRef, @NonNull String jsonUrls) {

        if (webViewRef == null) {
            return;
        }

        // A JSON "null" result (or any string starting with it) is treated as no URLs rather than
        // parsed.
        if(jsonUrls.startsWith("null")) {
            return;
        }

        try {
            JSONArray urlArray = new JSONArray(jsonUrls);

            processUrlArray(webViewRef, urlArray);

        } catch (JSONException ignored) {}
    }

    /**
     * Runs every not yet seen URL through the detector and forwards the resulting actions to the listener.
     */
    public boolean processUrlArray(@NonNull WeakReference<WebView> webViewRef, @NonNull JSONArray urlArray) {
        // A cleared WebView reference ends processing before any URL is recorded in urlFilter.
        if (webViewRef == null || webViewRef.get() == null) {
            return false;
        }
        if (urlArray.length() < 1) {
            return false;
        }

        boolean result = false;
        try{
            final Set<String> tempCopy = new HashSet<>();
            JSONArray urlArrayCopy = new JSONArray();

            for (int i = 0; i < urlArray.length(); i++) {
                JSONObject data = urlArray.getJSONObject(i);
                String dataUrl = data.optString("url");

                // Only URLs not seen in earlier calls go on; a URL repeated within this array
                // passes twice, since urlFilter is updated only after the loop.
                if(!urlFilter.contains(dataUrl)) {
                    tempCopy.add(dataUrl);
                    urlArrayCopy.put(urlArray.getJSONObject(i));
                }
            }

            if(tempCopy.isEmpty()) {
                return false;
            }

            // URLs are recorded before detection, so a URL is never re-run later even if this call
            // returns early or hits a JSONException.
            urlFilter.addAll(tempCopy);

            boolean shouldBlockOnly = false;

            final Set<AdBlockReason> safeReasons = new HashSet<>();
            final Set<AdBlockReason> safeReportReason = new HashSet<>();
            final List<AdExtras> safeAllow = new ArrayList<>();
            final List<AdExtras> safeReport = new ArrayList<>();

            for (int i = 0; i < urlArrayCopy.length(); i++) {
                JSONObject data = urlArrayCopy.getJSONObject(i);
                String dataUrl = data.optString("url");
                String subtype = data.optString("type");
                // A URL that already drew an action counts as blocked without running the detector
                // again.
                if (handledUrls.contains(dataUrl)) {
                    result = true;
                } else {

                    if (detector == null) {
                        // Returns false even if earlier entries already set result to true.
                        return false;
                    }

                    // A missing "type" is passed to the detector as null, while subtype above
                    // falls back to an empty string.
                    AdExtras extras = detector.detect(dataUrl, data.optString("type", null));

                    switch ((extras).getAction()) {
                        case BLOCK_AND_SEND:
                            handledUrls.add(dataUrl);
                            safeAllow.add(extras);
                            safeReasons.add(extras.getReason());
                            result = true;
                            break;
                        case BLOCK_ONLY:
                            handledUrls.add(dataUrl);
                            shouldBlockOnly = true;
                            result = true;
                            break;
                        // Reported URLs do not set result, so only block actions make this method
                        // return true.
                        case REPORT_AND_SEND:
                            handledUrls.add(dataUrl);
                            safeReportReason.add(extras.getReason());
                            safeReport.add(extras);
                            break;
                    }

                    if (!TextUtils.isEmpty(subtype)) {
                        if (subtype.equalsIgnoreCase("autoplay")) {
                            if (listener != null) {
                                listener.injectScript(dataUrl);
                            }
                        } else if (subtype.equalsIgnoreCase("amazon")) {
                            // A missing "args" yields an empty string, which processHtmlPayload
                            // ignores.
                            processHtmlPayload(webViewRef, data.optString("args"));
                        }
                    }
                }
            }

            // Without a listener the collected reasons are not added to adResult.
            if(listener == null) return result;

            adResult.blockReasons.addAll(safeReasons);
            adResult.reportReasons.addAll(safeReportReason);

            if(!safeAllow.isEmpty()) {
                // When anything is blocked, report handling and state changes wait until the
                // listener runs this callback after applying the block rules.
                CallableTask callback = new CallableTask(new CallableTask.TaskRunnable() {
                    @Override
                    public void run() {
                        notifyResults(safeReport, webViewRef, safeReasons, safeReportReason);
                    }
                });
                listener.applyBlockRules(webViewRef, safeAllow, callback);
            } else {
                if(!safeReport.isEmpty()) {
                    adResult.changeAdStateIfNeeded(AdStateResult.REPORTED);
                    listener.applyRulesWithFlags(webViewRef, safeReport,false, false);
                }

                if(shouldBlockOnly) {
                    listener.attachWebView(webViewRef);
                }
                if (!safeReportReason.isEmpty()) {
                    listener.reportBlockedAndAllowed(webViewRef, safeReasons, safeReportReason);
                }
            }

        }catch (JSONException e) {
            ErrorLogger.log(e);
        }

        return result;
    }

    private void notifyResults(List<AdExtras> safeReport, WeakReference<WebView> webViewRef, Set<AdBlockReason> safeReasons, Set<AdBlockReason> safeReportReason) {
        if(listener == null) return;

        if(!safeReport.isEmpty()) {
            listener.applyRulesWithFlags(webViewRef, safeReport,false, false);
        }

        if (!safeReasons.isEmpty()) {
            listener.reset();
            adResult.changeAdStateIfNeeded(AdStateResult.BLOCKED);
            listener.reportBlockedReasons(webViewRef, safeReasons);
        }

        if (!safeReportReason.isEmpty()) {
            adResult.changeAdStateIfNeeded(AdStateResult.REPORTED);
            listener.reportBlockedAndAllowed(webViewRef, safeReasons, safeReportReason);
        }
    }

    /**
     * Constructs a new AdBlockWebManager with an optional detector and required listener.
     *
     * @param detector Optional detector for ad content
     * @param listener Required WebViewBlocker implementation
     */
    public AdBlockWebManager(@Nullable AdBlockDetector detector, @NonNull WebViewBlocker listener) {
        // A null detector is replaced by a default one, so detector is non-null until destroy.
        this.detector = detector == null ? new AdBlockDetector() : detector;
        this.listener = listener;
    }

    /**
     * Clears state and releases all references and resources.
     */
    public void destroy() {
        // Clearing the listener first makes later processUrlArray and notifyResults calls skip all
        // listener work.
        listener = null;
        handledUrls.clear();
        urlFilter.clear();
        if (detector != null) {
            detector.release();
            detector = null;
        }
        adResult.releaseResources();
    }
}
