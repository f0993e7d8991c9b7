package p.haeg.mediation;

import androidx.annotation.Nullable;

import org.json.JSONObject;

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
        this(null, null);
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

    /** Drops the source object once the request is done with it. */
    public void release() {
        source = null;
    }
}
