package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AppHarbr;

/** The report of a recorded impression: the ad's parameters once its page has loaded. Sent once, not retried. */
public class AdParamsRequest extends BaseRequest<AdResponse> {

    public AdParamsRequest(@NonNull AdConfig adConfig, @Nullable Class<AdResponse> dataClass, @Nullable Callback2<AdResponse> callback) {
        super(adConfig, dataClass, callback);
    }

    @NonNull
    @Override
    public AdRequest2<AdResponse> createLoader() {
        return new AdRequest2<>(HttpMethod.POST,
                AppHarbr.getApiBaseUrl() + getEndpoint(),
                adUnit.buildReportPayload(false, false, false), new HttpCallback<AdResponse>() {
            @Override
            public void onSuccess(@NonNull String response, @NonNull String url, @Nullable AdResponse parsed) {
                if (listener != null) listener.onResult(CallbackResult.SUCCESS, url, parsed);
            }

            @Override
            public void onFailure(String url, int code, @Nullable String message) {
                if (listener != null) listener.onResult(CallbackResult.FAILURE, null, null);
            }
        });
    }

    /** The path under the API's address this report is posted to. */
    @NonNull
    protected String getEndpoint() {
        return AppConfigHolder.INSTANCE.getConfig().getString("impressionEndpoint", "impression");
    }

    @Nullable
    @Override
    public Class<AdResponse> getDataClass() {
        return AdResponse.class;
    }

    @Override
    public boolean isExpired() {
        return false;
    }

    @Override
    public boolean isRetryable() {
        return false;
    }
}
