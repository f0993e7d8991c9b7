/*
 * Builds a POST request to the AppHarbr API carrying a payload made from reportId and the ad unit,
 * and expects an AdResponse body.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AppHarbr;

public class ImpressionSaveEvent extends BaseRequest<AdResponse> {
    /**
     * Kept for createLoader, where ReportPayloadFactory combines it with adUnit from the base
     * request.
     */
    public final long reportId;

    public ImpressionSaveEvent(long reportId, @NonNull AdConfig adConfig) {
        super(adConfig, AdResponse.class, null);
        this.reportId = reportId;
    }

    /**
     * Reads the endpoint name from AppConfigHolder each time a loader is created, with "report" as
     * the default, so a config change applies to the next request.
     */
    @NonNull
    @Override
    public AdRequest2<AdResponse> createLoader() {
        // The URL is apiUrl + reportEndpoint, joined without a separator. apiUrl must therefore
        // end with "/", as the default does.
        return new AdRequest2<>(HttpMethod.POST,
                AppHarbr.getApiBaseUrl() +
                        AppConfigHolder.INSTANCE.getConfig().getString("reportEndpoint", "report"),
                ReportPayloadFactory.create(reportId, adUnit),
                new HttpCallback<AdResponse>() {
                    // Both callbacks take no action on success or failure.
                    @Override
                    public void onSuccess(@NonNull String urlAction, @NonNull String url, @Nullable AdResponse data) {
                    }

                    @Override
                    public void onFailure(String urlAction, int code, @Nullable String message) {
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
    public boolean isExpired() { return false; }
}
