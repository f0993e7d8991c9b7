/*
 * Defines a GET request for the SDK configuration whose outcome goes to an optional callback, as
 * SUCCESS with the body and parsed value or as FAILURE with the error code and message.
 * getDataClass returns null, and isExpired always returns true.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AppHarbr;

public class SdkConfigRequest extends AbstractCallbackRequest<Object> {

    public SdkConfigRequest(@NonNull AdConfig config,
                            @Nullable Class<Object> responseModel,
                            @Nullable Callback2<Object> callback) {
        super(config, responseModel, callback);
    }

    @Override
    @NonNull
    public AdRequest2<Object> createLoader() {
        // The URL is the API base URL, then the configured endpoint name (falling back to
        // sdk_config), then /android, so with no override the path ends in sdk_config/android.
        return new AdRequest2<>(
                HttpMethod.GET,
                AppHarbr.getApiBaseUrl()
                        + AppConfigHolder.INSTANCE.getConfig().getString("sdkConfigEndpoint", "sdk_config") + "/android", new HttpCallback<Object>() {
            @Override
            public void onSuccess(@NonNull String response, @NonNull String url, @Nullable Object parsed) {
                if (getCallback() != null) {
                    getCallback().onResult(CallbackResult.SUCCESS, response, parsed);
                }
            }

            @Override
            public void onError(String url, int errorCode, @Nullable String errorMessage) {
                // Every error is logged under the ge_sdk_c_exist key before the callback, if any,
                // is told.
                logConfigFailure("SDK Config", "ge_sdk_c_exist", errorCode, errorMessage);
                if (getCallback() != null) {
                    getCallback().onResult(CallbackResult.FAILURE,
                            "\nError Code: " + errorCode + ", message: " + errorMessage, null);
                }
            }
        });
    }

    @Override
    @Nullable
    public Class<Object> getDataClass() {
        return null;
    }

    @Override
    public boolean isExpired() {
        // Returning true lets RequestManager2.isCacheValid pass this request even before the
        // AppHarbr manager is initialized.
        return true;
    }

}
