/*
 * Builds a GET request for an SDK script from a fixed CDN address and reports the outcome through
 * the optional callback held by the base request.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SdkScriptLoader extends AbstractCallbackRequest<Object> {

    public SdkScriptLoader(@Nullable AdConfig appData, @Nullable Class<Object> dataClazz, @Nullable Callback2<Object> callback) {
        super(appData, dataClazz, callback);
    }


    @NonNull
    @Override
    public AdRequest2<Object> createRequest() {
        return new AdRequest2<>(
                HttpMethod.GET,
                "https://cdn.example/sdk/v1/sdk.min.js",
                new HttpCallback<Object>() {
                    @Override
                    public void onSuccess(@NonNull String code, @NonNull String message, @Nullable Object data) {
                        if (getCallback() != null) {
                            getCallback().onComplete(CallbackResult.SUCCESS, code, data);
                        }
                    }

                    @Override
                    public void onFailure(String code, int errorCode, @Nullable String errorMessage) {
                        // Logged under the Wrapper config tags. The callback then gets a
                        // newline-prefixed text such as Error Code: 404, message: Not Found, and
                        // no data.
                        logConfigFailure("Wrapper", "ge_sdk_w_exist", errorCode, errorMessage);
                        if (getCallback() != null) {
                            getCallback().onComplete(CallbackResult.FAILURE, "\nError Code: " + errorCode + ", message: " + errorMessage, null);
                        }
                    }
                }
        );
    }

    @Nullable
    @Override
    public Class<Object> getDataClass() {
        return null;
    }


    @Override
    public boolean isEnabled() {
        return true;
    }
}
