package p.haeg.mediation;

import androidx.annotation.NonNull;

/** The report of an ad's markup (the creative the ad network served), sent when the verification session hands it over. Sent once, not retried. */
public class GeoedgeReportRequest extends AdParamsRequest {

    public GeoedgeReportRequest(@NonNull AdConfig adConfig) {
        super(adConfig, AdResponse.class, null);
    }

    @NonNull
    @Override
    protected String getEndpoint() {
        return AppConfigHolder.INSTANCE.getConfig().getString("markupEndpoint", "markup");
    }
}
