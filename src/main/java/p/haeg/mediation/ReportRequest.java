/*
 * Sends one report as a POST to the API base URL plus a configurable endpoint, with a payload
 * built from the ad unit and three flags: block, sample and HTML. On success, the parsed
 * AdResponse goes to the listener. On failure, a REQUEST_FAILED event is logged with the flags,
 * session length, status code and message, and FAILURE is reported with no data. An HTTP 413
 * response also queues a debug-only entity_too_large report through RequestManager2.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AppHarbr;

public class ReportRequest extends BaseRequest<AdResponse> {

    public final boolean isBlock;
    public final boolean isSample;
    public final boolean isHtmlRequest;

    public ReportRequest(boolean isBlock,
                  boolean isSample,
                  boolean isHtmlRequest,
                  @NonNull AdConfig adConfig,
                  @Nullable Class<AdResponse> responseClass,
                  @Nullable Callback2<AdResponse> callback) {
        super(adConfig, responseClass, callback);
        this.isBlock = isBlock;
        this.isSample = isSample;
        this.isHtmlRequest = isHtmlRequest;
    }

    /**
     * A plain report: not a block, not a sample, not an HTML request, and no callback.
     */
    public ReportRequest(@NonNull AdConfig adConfig) {
        // Passes AdResponse.class, matching what getDataClass returns.
        this(false, false, false, adConfig, AdResponse.class, null);
    }

    @Nullable
    @Override
    public Class<AdResponse> getDataClass() {
        return AdResponse.class;
    }

    @NonNull
    @Override
    public AdRequest2<AdResponse> createLoader() {
        AppConfigHolder configHolder = AppConfigHolder.INSTANCE;
        // The path comes from the reportEndpoint config key and defaults to "report" when that key
        // is absent.
        return new AdRequest2<>(HttpMethod.POST,
                AppHarbr.getApiBaseUrl()
                        + configHolder.getConfig().getString("reportEndpoint", "report"),
                adUnit.buildReportPayload(isBlock, isSample, isHtmlRequest), new HttpCallback<AdResponse>() {

            @Override
            public void onSuccess(@NonNull String method, @NonNull String url, @Nullable AdResponse adResponse) {
                if (listener != null) {
                    listener.onResult(CallbackResult.SUCCESS, method, adResponse);
                }
            }

            @Override
            public void onFailure(String url, int responseCode, @Nullable String message) {
                AdEventReporter.logEvent(ErrorType.REQUEST_FAILED, "Report Failed, Is Sample: " + isSample +
                        " Is Block: " + isBlock + " is Html Request: " + isHtmlRequest +  " Session duration in seconds: " + SessionInfo.instance.getElapsedSeconds() +" Code: " + responseCode + " Message: " + message, adUnit);

                // 413 is the HTTP status for a request payload too large for the server.
                if (responseCode == 413) {
                    logEntityTooLarge();
                }
                if (listener != null) {
                    // Failure passes null for both method and response, so listeners must handle
                    // null data on FAILURE.
                    listener.onResult(CallbackResult.FAILURE, null, null);
                }
            }
        });
    }

    public final void logEntityTooLarge() {
        // Returns at once outside debug mode, so in production a 413 produces only the
        // REQUEST_FAILED event.
        if (!AppHarbrManager.instance.isDebug()) return;
        AdConfig config = new AdConfig("", null);
        config.setEventName("entity_too_large");
        config.setDetails("entity_too_large");
        config.setLogType(ErrorType.DEBUG);
        // Copies identifying data from the failing unit when one is present. Without a unit, the
        // report carries only the event name, details and log type.
        if (adUnit != null) {
            config.setSessionData(adUnit.sessionData);
            config.setDetails(adUnit.getDetails());
            config.setAdFormat(adUnit.getAdFormat());
            config.setAdSdk(adUnit.getAdSdk());
            config.setAdUnitId(adUnit.getAdUnitId());
            config.setMediationSdk(adUnit.getMediationSdk());
        }
        // Queued through RequestManager2 instead of being sent inline, with a callback that
        // discards the result.
        ReportTask task = new ReportTask(config, AdResponse.class, ReportRequest::onReportCallback);
        RequestManager2.getInstance().storeEntry(task);
    }

    @Override
    public boolean isExpired() {
        return false;
    }

    @Override
    public boolean isRetryable() {
        return false;
    }

    public boolean isCacheEnabled() {
        return false;
    }

    public static void onReportCallback(CallbackResult result, String url, AdResponse response) {
    }

    public static boolean getSampleFlag(ReportRequest request) {
        return request.isSample;
    }

    public static boolean getBlockFlag(ReportRequest request) {
        return request.isBlock;
    }

    public static boolean getHtmlFlag(ReportRequest request) {
        return request.isHtmlRequest;
    }
}
