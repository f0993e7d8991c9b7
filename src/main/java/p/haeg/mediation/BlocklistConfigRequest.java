/*
 * Requests a blocklist config JSON from the CDN under the configured id and reports the outcome
 * through the optional callback. Success passes the data straight to the callback. Errors are
 * logged and reported as FAILURE, or as FAILURE_AND_STOP for HTTP 403. The request has no data
 * class and reports itself as always expired.
 */
package p.haeg.mediation;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AppHarbr;

public class BlocklistConfigRequest extends AbstractCallbackRequest<Object> {

    @NonNull
    public String configId;


    public BlocklistConfigRequest(@NonNull String configId,
                                  @NonNull AdConfig adConfig,
                                  @Nullable Class<Object> responseClass,
                                  @Nullable Callback2<Object> callback) {
        super(adConfig, responseClass, callback);
        setConfigId(configId);
    }

    /**
     * Null or empty ids are ignored and the previous value kept, so an empty id given to the
     * constructor leaves configId null.
     */
    public void setConfigId(@NonNull String configId) {
        if (null != configId && !TextUtils.isEmpty(configId)) {
            this.configId = configId;
        }
    }

    @Override
    @NonNull
    public AdRequest2<Object> createLoader() {
        // The URL is the CDN base URL followed by the id and "/config.json"; an id of "abc" gives
        // the base URL plus "abc/config.json".
        return new AdRequest2<>(HttpMethod.GET,
                AppHarbr.getCdnBaseUrl() + configId + "/config.json",
                new HttpCallback<Object>() {
                    @Override
                    public void onSuccess(@NonNull String url, @NonNull String response, @Nullable Object data) {
                        if (getCallback() != null) {
                            getCallback().onResult(CallbackResult.SUCCESS, url, data);
                        }
                    }

                    @Override
                    public void onError(String url, int responseCode, @Nullable String message) {
                        logConfigFailure("Blocklist", "ge_bl_exist", responseCode, message);
                        CallbackResult callbackResult = CallbackResult.FAILURE;
                        // Only 403 escalates to FAILURE_AND_STOP and logs a warning; every other
                        // code stays FAILURE.
                        if (responseCode == 403) {
                            callbackResult = CallbackResult.FAILURE_AND_STOP;
                            ErrorLogger.warn("Warning: AdShield SDK is Inactive OR Arrived at Impressions Quota");
                        }
                        if (getCallback() != null) {
                            // On error, the callback's url argument carries the code and message
                            // text instead of a URL, and its data is null.
                            getCallback().onResult(callbackResult, "\nError Code: " + responseCode + ", message: " + message, null);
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
