/*
 * Sends a one-shot POST of a report payload built by adUnit to the debug endpoint and relays the
 * outcome to an optional callback. Success passes the request id and the parsed AdResponse.
 * Failure passes only the FAILURE result, without the error code or body. The request is marked
 * non-retryable and never expires.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AppHarbr;

public class ReportTask extends BaseRequest<AdResponse> {

    public ReportTask(@NonNull AdConfig config, @Nullable Class<AdResponse> responseClass, @Nullable Callback2<AdResponse> callback) {
        super(config, responseClass, callback);
    }

    @NonNull
    @Override
    public AdRequest2<AdResponse> createLoader() {
        AppConfigHolder configHolder = AppConfigHolder.INSTANCE;
        // The URL is apiUrl + dbgEndpoint, joined without a separator. The settings value replaces
        // the endpoint's default.
        String url = AppHarbr.getApiBaseUrl()
                + configHolder.getConfig().getString("dbgEndpoint", "debug");

        return new AdRequest2<>(
                HttpMethod.POST,
                url,
                adUnit.buildReportPayload(false, false, false),
                new HttpCallback<AdResponse>() {
                    @Override
                    public void onSuccess(@NonNull String requestId, @NonNull String method, @Nullable AdResponse result) {
                        // The listener is read when the response arrives; if it is null, the
                        // outcome is dropped.
                        Callback2<AdResponse> callBack = ReportTask.this.listener;
                        if (callBack != null) {
                            callBack.onResult(CallbackResult.SUCCESS, requestId, result);
                        }
                    }

                    @Override
                    public void onFailure(String method, int errorCode, @Nullable String errorBody) {
                        Callback2<AdResponse> callBack = ReportTask.this.listener;
                        // A failure reports null for both the request id and the result, so
                        // callers cannot tell one error code from another.
                        if (callBack != null) {
                            callBack.onResult(CallbackResult.FAILURE, null, null);
                        }
                    }
                }
        );
    }

    @Nullable
    @Override
    public Class<AdResponse> getDataClass() {
        return AdResponse.class;
    }

    @Override
    public boolean isRetryable() {
        return false;
    }

    @Override
    public boolean isExpired() {
        return false;
    }
}
