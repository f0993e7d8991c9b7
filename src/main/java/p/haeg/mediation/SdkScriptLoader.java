/*
 * Builds a GET request for the SDK script file under the AppHarbr CDN base URL and forwards its
 * outcome to the optional callback. isExpired always returns true and getDataClass returns null.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AppHarbr;

public class SdkScriptLoader extends AbstractCallbackRequest<Object> {

    public SdkScriptLoader(@Nullable AdConfig appData, @Nullable Class<Object> dataClazz, @Nullable Callback2<Object> callback) {
        super(appData, dataClazz, callback);
    }


    @NonNull
    @Override
    public AdRequest2<Object> createLoader() {
        return new AdRequest2<>(
                HttpMethod.GET,
                AppHarbr.getCdnBaseUrl() + "sdk/v1/sdk.min.js",
                new HttpCallback<Object>() {
                    @Override
                    public void onSuccess(@NonNull String code, @NonNull String message, @Nullable Object data) {
                        // Passes the response code and data through; with no callback the result
                        // is dropped.
                        if (getCallback() != null) {
                            getCallback().onResult(CallbackResult.SUCCESS, code, data);
                        }
                    }

                    @Override
                    public void onFailure(String code, int errorCode, @Nullable String errorMessage) {
                        // Failure is logged first, then reported with a message built from the
                        // error code and text, and with null data.
                        logConfigFailure("Wrapper", "ge_sdk_w_exist", errorCode, errorMessage);
                        if (getCallback() != null) {
                            getCallback().onResult(CallbackResult.FAILURE, "\nError Code: " + errorCode + ", message: " + errorMessage, null);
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
    public boolean isExpired() {
        return true;
    }
}
