/*
 * Contract for a per-ad handler that reports the ad's metadata (label, title, creative id, ad unit
 * id, size, type, mediation and network SDKs) and has hooks to load, prepare, reset and release
 * it. getDescription is the only member with a default, and it returns null.
 */
package p.haeg.mediation;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;

public interface AdCallback {

    void onAdLoaded(@Nullable Object adObject);

    boolean isActive();

    boolean attachConfig(@Nullable AdConfig adUnit);

    void reset();

    @Nullable
    String getLabel();

    @Nullable
    AdDataHolder getDataHolder();

    @Nullable
    default String getDescription() { return null; }

    void prepare();

    void releaseResources();

    @NonNull
    String extractData(@Nullable Object value);

    @NonNull
    String getAdUnitId();

    @NonNull
    AdSdk getMediationSdk();

    @NonNull
    AdSdk getAdNetworkSdk();

    @Nullable
    ViewGroup getAdView();

    @Nullable
    String getTitle();

    void setActivity(Activity activity);

    @Nullable
    String getCreativeId();

    AdMediaType getAdType();

    @NonNull
    AdSize2 getAdSize();

}
