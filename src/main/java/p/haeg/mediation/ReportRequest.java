package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Sends a report as a POST request and discards the response.
 */
public class ReportRequest extends AbstractCallbackRequest<AdResponse> {

    public ReportRequest(@NonNull AdConfig adConfig) {
        super(adConfig, AdResponse.class, null);
    }

    @NonNull
    @Override
    public AdRequest2<AdResponse> createRequest() {
        SdkConfigManager configManager = SdkConfigManager.INSTANCE;
        return new AdRequest2<>(
                HttpMethod.POST,
                "https:" + configManager.getConfig().getString("apiUrl", "//gw.reports.example/api/")
                        + configManager.getConfig().getString("reportEndpoint", "report"),
                ReportPayloadFactory.create(),
                new HttpCallback<AdResponse>() {
                    // Both callbacks are empty, so a failed report is neither retried nor
                    // surfaced.
                    @Override
                    public void onFailure(String threadName, int responseCode, @Nullable String error) {}

                    @Override
                    public void onSuccess(@NonNull String threadName, @NonNull String response, @Nullable AdResponse parsedResponse) {}
                }
        );
    }

    @Nullable
    @Override
    public Class<AdResponse> getResponseClass() {
        return AdResponse.class;
    }

    /**
     * Caching is off, so every call sends a fresh report.
     */
    @Override
    public boolean isCacheEnabled() {
        return false;
    }
}
