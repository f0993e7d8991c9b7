/*
 * Builds a POST report request whose URL comes from stored settings and whose body comes from
 * ReportPayloadFactory. The HTTP outcome is passed to the optional callback as SUCCESS or FAILURE,
 * and the request is never retried.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ReportTask extends BaseRequest<AdResponse> {

    public ReportTask(@NonNull AdConfig config, @Nullable Class<AdResponse> responseClass, @Nullable RequestCallback<AdResponse> callback) {
        super(config, responseClass, callback);
    }

    @NonNull
    @Override
    public RequestSpec<AdResponse> createRequest() {
        AppConfigHolder configHolder = AppConfigHolder.INSTANCE;
        // The base and endpoint settings are joined after "https:" with no separator, so the
        // stored base has to be scheme-relative and end with a slash.
        String url = "https:" + configHolder.getSettings().getString("apiUrl", "//gw.acme.example/api/")
                + configHolder.getSettings().getString("dbgEndpoint", "debug");

        return new RequestSpec<>(
                HttpMethod.POST,
                url,
                ReportPayloadFactory.createPayload(),
                new HttpCallback<AdResponse>() {
                    @Override
                    public void onSuccess(@NonNull String requestId, @NonNull String method, @Nullable AdResponse result) {
                        RequestCallback<AdResponse> callBack = ReportTask.this.callback;
                        if (callBack != null) {
                            callBack.onResult(CallbackResult.SUCCESS, requestId, result);
                        }
                    }

                    @Override
                    public void onFailure(String method, int errorCode, @Nullable String errorBody) {
                        // The error code and body are dropped; the callback gets FAILURE with a
                        // null request id and a null result.
                        RequestCallback<AdResponse> callBack = ReportTask.this.callback;
                        if (callBack != null) {
                            callBack.onResult(CallbackResult.FAILURE, null, null);
                        }
                    }
                }
        );
    }

    @Nullable
    @Override
    public Class<AdResponse> getResponseClass() {
        // Returns AdResponse no matter which class was passed to the constructor.
        return AdResponse.class;
    }

    @Override
    public boolean shouldRetry() {
        return false;
    }
}
