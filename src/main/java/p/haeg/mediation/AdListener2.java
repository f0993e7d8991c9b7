/*
 * Callbacks and accessors that the mediation layer uses to track one displayed ad. The ad object
 * arrives through onAdLoaded or setAdData. The lifecycle methods report clicks, impressions,
 * closes, expiry, resume and stop. The accessors return the session, verification status, result
 * and SDK.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.adapter.VerificationStatus;
import com.appharbr.sdk.engine.AdResult;
import com.appharbr.sdk.engine.AdSdk;

public interface AdListener2 {

    void onAdLoaded(@Nullable Object adObject);

    void setAdData(@Nullable Object adObject);

    void onAdClicked();
    void onAdShown();
    void onAdClosed();
    void onAdExpired();
    void onAdResumed();
    void onStop();

    @NonNull
    AdSession getAdInfo();

    void releaseResources();

    VerificationStatus getVerificationStatus();

    AdResult getAdResult();

    AdSdk getAdSdk();
}
