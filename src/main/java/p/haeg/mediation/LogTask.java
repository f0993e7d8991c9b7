/*
 * Sends an event body as an HTTP POST to the API base URL plus a configured endpoint path, and
 * reports the outcome to an optional callback.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AppHarbr;

public class LogTask extends BaseRequest<AdResponse> {

    public LogTask(@NonNull AdConfig adUnit, @Nullable Class<AdResponse> dataClass, @Nullable Callback2<AdResponse> listener) {
        super(adUnit, dataClass, listener);
    }

    @Override
    public @NonNull AdRequest2<AdResponse> createLoader() {
        // The path comes from the "evEndpoint" config value, falling back to "event".
        return new AdRequest2<>(HttpMethod.POST,
                AppHarbr.getApiBaseUrl() + AppConfigHolder.INSTANCE.getConfig().getString("evEndpoint", "event"),
                adUnit.getBody(), new HttpCallback<AdResponse>() {
            @Override
            public void onSuccess(@NonNull String url, @NonNull String body, @Nullable AdResponse data) {
                if (listener != null)
                    listener.onResult(CallbackResult.SUCCESS, url, data);
            }

            @Override
            public void onFailure(String url, int statusCode, @Nullable String data) {
                // Failure drops the URL, status code and response body, passing only FAILURE with
                // nulls.
                if (listener != null)
                    listener.onResult(CallbackResult.FAILURE, null, null);
            }
        });
    }

    @Override
    @Nullable
    public Class<AdResponse> getDataClass() {
        // Ignores the dataClass given to the constructor and always answers AdResponse.
        return AdResponse.class;
    }

    @Override
    public boolean isExpired() {
        // Returns true on every call, whatever the request's state.
        return true;
    }
}
