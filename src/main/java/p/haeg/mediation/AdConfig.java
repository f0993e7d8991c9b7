package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The parameters one report or request of the SDK carries: the impression it is about, the object
 * it came from, and, for a crash report, the stack trace.
 */
public class AdConfig {
    @Nullable
    private String impressionId;
    @Nullable
    private Object source;
    @Nullable
    private String stackTrace;

    /**
     * The parameters of a configuration request, which is about no impression; [withReport] tells
     * whether a report of the SDK's state is to go with it (the configuration requests send none).
     */
    public AdConfig(boolean withReport) {
        this((String) null, null);
        this.withReport = withReport;
    }

    private boolean withReport;

    public boolean isWithReport() {
        return withReport;
    }

    public AdConfig(@Nullable String impressionId, @Nullable Object source) {
        this.impressionId = impressionId;
        this.source = source;
    }

    @Nullable
    public String getImpressionId() {
        return impressionId;
    }

    @Nullable
    public Object getSource() {
        return source;
    }

    @Nullable
    public String getStackTrace() {
        return stackTrace;
    }

    public void setStackTrace(@Nullable String stackTrace) {
        this.stackTrace = stackTrace;
    }

    /** The ad's tag, HTML and content the report carries; the enrichers fill them in. */
    @Nullable
    private String tag;
    @Nullable
    private String html;
    @Nullable
    private JSONObject content;

    @Nullable
    public String getTag() {
        return tag;
    }

    public void setTag(@Nullable String tag) {
        this.tag = tag;
    }

    @Nullable
    public String getHtml() {
        return html;
    }

    public void setHtml(@Nullable String html) {
        this.html = html;
    }

    @Nullable
    public JSONObject getContent() {
        return content;
    }

    public void setContent(@Nullable JSONObject content) {
        this.content = content;
    }

    // What an impression report carries (AdImpressionTracker fills it; ReportRequest sends it).
    @Nullable private String url, webViewId, sessionId, domain, creativeId, adUnitId, ltag, adMarkup, videoUrl, details, eventName;
    @Nullable private VastType eventListener;
    @Nullable private AdFormat adFormat, adFormatType;
    @Nullable private AdSdk adSdk, mediationSdk;
    @Nullable private ErrorType logType;
    @Nullable public Object sessionData;
    private final List<AdExtras> extras = new ArrayList<>();
    private final List<String> uniqueUrls = new ArrayList<>();

    /** A copy for a new report: the same impression and fields. */
    public AdConfig(@NonNull AdConfig other) {
        this(other, other.impressionId);
    }

    /** A copy under [impressionId] with the other's fields (and none of its extras). */
    public AdConfig(@NonNull AdConfig other, @Nullable String impressionId) {
        this(impressionId, other.source);
        tag = other.tag; html = other.html; content = other.content; url = other.url; webViewId = other.webViewId;
        sessionId = other.sessionId; domain = other.domain; creativeId = other.creativeId; adUnitId = other.adUnitId;
        ltag = other.ltag; adMarkup = other.adMarkup; videoUrl = other.videoUrl; eventListener = other.eventListener;
        adFormat = other.adFormat; adFormatType = other.adFormatType; adSdk = other.adSdk; mediationSdk = other.mediationSdk;
        uniqueUrls.addAll(other.uniqueUrls);
    }

    @Nullable public String getUrl() { return url; }
    public void setUrl(@Nullable String url) { this.url = url; }
    @Nullable public String getWebViewId() { return webViewId; }
    public void setWebViewId(@Nullable String webViewId) { this.webViewId = webViewId; }
    public void setSessionId(@Nullable String sessionId) { this.sessionId = sessionId; }
    public void setDomain(@Nullable String domain) { this.domain = domain; }
    public void setEventListener(@Nullable VastType eventListener) { this.eventListener = eventListener; }
    @Nullable public AdFormat getAdFormat() { return adFormat; }
    public void setAdFormat(@Nullable AdFormat adFormat) { this.adFormat = adFormat; }
    public void setAdFormatType(@Nullable AdFormat adFormatType) { this.adFormatType = adFormatType; }
    @Nullable public AdSdk getAdSdk() { return adSdk; }
    public void setAdSdk(@Nullable AdSdk adSdk) { this.adSdk = adSdk; }
    /** The ad network the report is about (its SDK). */
    @Nullable public AdSdk getNetwork() { return adSdk; }
    @Nullable public AdSdk getMediationSdk() { return mediationSdk; }
    public void setMediationSdk(@Nullable AdSdk mediationSdk) { this.mediationSdk = mediationSdk; }
    @Nullable public String getCreativeId() { return creativeId; }
    public void setCreativeId(@Nullable String creativeId) { this.creativeId = creativeId; }
    @Nullable public String getAdUnitId() { return adUnitId; }
    public void setAdUnitId(@Nullable String adUnitId) { this.adUnitId = adUnitId; }
    @Nullable public String getLtag() { return ltag; }
    public void setLtag(@Nullable String ltag) { this.ltag = ltag; }
    public void setAdMarkup(@Nullable String adMarkup) { this.adMarkup = adMarkup; }
    public void setVideoUrl(@Nullable String videoUrl) { this.videoUrl = videoUrl; }
    @Nullable public String getDetails() { return details; }
    public void setDetails(@Nullable String details) { this.details = details; }
    public void setEventName(@Nullable String eventName) { this.eventName = eventName; }
    public void setLogType(@Nullable ErrorType logType) { this.logType = logType; }
    public void setSessionData(@Nullable Object sessionData) { this.sessionData = sessionData; }
    /** A verdict on one of the ad's URLs (block or report), sent with the report. */
    public void addExtras(@NonNull AdExtras adExtras) { extras.add(adExtras); }
    /** The URLs the ad's verification session has seen. */
    public void setUniqueUrl(@NonNull List<String> urls) { uniqueUrls.clear(); uniqueUrls.addAll(urls); }

    /** Clears what one page of the ad filled in (URL, tag, HTML, markup), for the ad's next page. */
    public void reset() {
        url = null; tag = null; ltag = null; html = null; adMarkup = null; videoUrl = null;
        extras.clear(); uniqueUrls.clear();
    }

    /** An event's body: every field set, as a plain report. */
    @NonNull
    public JSONObject getBody() {
        return buildReportPayload(false, false, false);
    }

    /** The report's body: its kind (block, sample, with HTML) and every field set. */
    @NonNull
    public JSONObject buildReportPayload(boolean isBlock, boolean isSample, boolean isHtmlRequest) {
        JSONObject body = new JSONObject();
        try {
            body.put("block", isBlock).put("sample", isSample).put("html_request", isHtmlRequest)
                    .putOpt("iuuid", impressionId).putOpt("url", url).putOpt("wvid", webViewId).putOpt("sid", sessionId)
                    .putOpt("domain", domain).putOpt("cid", creativeId).putOpt("uid", adUnitId).putOpt("tag", tag)
                    .putOpt("ltag", ltag).putOpt("html", isHtmlRequest ? html : null).putOpt("markup", adMarkup)
                    .putOpt("video_url", videoUrl).putOpt("content", content).putOpt("details", details)
                    .putOpt("event", eventName).putOpt("log_type", logType != null ? logType.name() : null)
                    .putOpt("ad_type", eventListener != null ? eventListener.name() : null)
                    .putOpt("adf", adFormat != null ? adFormat.getValue() : null)
                    .putOpt("adn", adSdk != null ? adSdk.getId() : null)
                    .putOpt("med", mediationSdk != null ? mediationSdk.getId() : null);
            JSONArray verdicts = new JSONArray();
            for (AdExtras e : extras) {
                verdicts.put(new JSONObject().put("url", e.getUrl()).put("a", e.getAction().name()).put("r", e.getReason().name()));
            }
            body.put("extras", verdicts).put("urls", new JSONArray(uniqueUrls));
        } catch (JSONException ignored) {
            // put only fails on non-finite numbers, which no field holds
        }
        return body;
    }

    /** Drops the source object once the request is done with it. */
    public void release() {
        source = null;
    }
}
