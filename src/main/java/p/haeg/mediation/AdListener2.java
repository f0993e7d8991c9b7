package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.adapter.VerificationStatus;
import com.appharbr.sdk.engine.AdResult;
import com.appharbr.sdk.engine.AdSdk;

/**
 * Per-ad lifecycle callbacks. getAdInfo is declared non-null, so every implementation must return
 * a session.
 */
public interface AdListener2 {

    void onAdLoaded(@Nullable Object adObject);

    default void setAdData(@Nullable Object adObject) {}

    void onAdClicked();
    default void onAdShown() { onAdDisplayed(null); }
    void onAdDisplayed(@Nullable Object view);
    void onAdClosed();
    default void onAdExpired() {}
    default void onAdResumed() {}
    void onStop();

    @NonNull
    default AdSession getAdInfo() { return getAdNetworkParams(); }
    @NonNull
    AdSession getAdNetworkParams();
    void initFeatures();
    // Hooks a verifier overrides: features ready, detection started, its ad blocked, its ad ready.
    default void onPrepared() {}
    default void startDetection() {}
    default void onAdBlocked() {}
    default void onReady() {}

    void releaseResources();

    VerificationStatus getVerificationStatus();

    AdResult getAdResult();

    AdSdk getAdSdk();

    // What the ad wrappers (BaseAdWrapper and its subclasses) call on their listener, in terms of the
    // members above; an adapter with more to do overrides them.
    default void onAdShown(@Nullable Object view) { onAdDisplayed(view); }

    default void onDataReady(@Nullable Object adData) { setAdData(adData); }

    default void pause() { onStop(); }

    default void start() { onAdResumed(); }

    /** The wrapper's load has run; nothing more by default. */
    default void load() { }

    default AdResult getCurrentResult() { return getAdResult(); }
}
