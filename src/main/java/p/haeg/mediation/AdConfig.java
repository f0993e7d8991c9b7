package p.haeg.mediation;

import androidx.annotation.Nullable;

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

    /** Drops the source object once the request is done with it. */
    public void release() {
        source = null;
    }
}
