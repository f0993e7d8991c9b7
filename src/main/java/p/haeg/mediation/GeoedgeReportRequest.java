package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AppHarbr;

/** The report of an ad's markup (the creative the ad network served), sent when the verification session hands it over. Sent once, not retried. */
public class GeoedgeReportRequest extends BaseRequest<AdResponse> {

    public GeoedgeReportRequest(@NonNull AdConfig adConfig) {
        super(adConfig, AdResponse.class, null);
    }

    @NonNull
    @Override
    public AdRequest2<AdResponse> createLoader() {
        return new AdRequest2<>(HttpMethod.POST,
                AppHarbr.getApiBaseUrl() + AppConfigHolder.INSTANCE.getConfig().getString("markupEndpoint", "markup"),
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
