/*
 * Holds the state of a banner for AdSdk.FACEBOOK: a weak reference to the ad, the mediation
 * payload, the banner config from the registry, and JSON metadata read from the ad when it loads.
 * Request id and markup are read from that JSON once onAdLoaded has run, and they are null before
 * that. Unit id, creative id, size and container come from the payload.
 */
package p.haeg.mediation;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class FacebookBannerAdapter4 extends BaseBannerAdapter {

    /**
     * Weak so the adapter does not keep the ad alive; adRef.get() may return null once the ad is
     * collected.
     */
    public final WeakReference<Object> adRef;
    public final AdPayload2 adWrapper;
    public AdNetworkConfig5 adController;
    public JSONObject adJson;

    public FacebookBannerAdapter4(Object adRef, AdPayload2 adWrapper) {
        this.adRef = new WeakReference<>(adRef);
        this.adWrapper = adWrapper;
        initController();
    }

    @Override
    public void reload() {
        initController();
    }

    public final void initController() {
        adController = (AdNetworkConfig5) AdSdkRegistry.getInstance().getAdapter(AdSdk.FACEBOOK, AdFormat.BANNER);
    }

    @Override
    public void onAdLoaded(@Nullable Object mediationAdObject) {
        // Reads JSON from the ad along the FACEBOOK_BANNER_JSON reflection path, using the
        // config's keys and its max depth for this network and the banner format.
        adJson = MetadataReader.readJson(ReflectionId.FACEBOOK_BANNER_JSON, adRef.get(), adController.getDataConfig().getMe(),
                adController.getDataConfig().getKeys(),
                adController.getDataConfig().getActualMd(getAdNetwork(), AdFormat.BANNER));
    }

    @Override
    public void releaseResources() {
        // Clears the ad reference, the JSON and the payload; afterwards getRequestId and getMarkup
        // return null.
        adRef.clear();
        adJson = null;
        adWrapper.clear();
    }

    @Override
    public void onDetach() {

    }

    @NonNull
    @Override
    public AdSize2 getAdConfig() {
        return adWrapper.getSizeOrDefault(AdFormat.BANNER);
    }

    @Nullable
    @Override
    public ViewGroup getAdContainer() {
        // Null unless the payload's ad object is itself a ViewGroup.
        return adWrapper.getAdRefObject() instanceof ViewGroup ? (ViewGroup) adWrapper.getAdRefObject() : null;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    @NonNull
    public AdSdk getAdSdk() {
        return AdSdk.FACEBOOK;
    }

    @Nullable
    @Override
    public AdDataHolder getAdListener() {
        return null;
    }

    @NonNull
    @Override
    public AdSdk getAdNetwork() {
        return adWrapper.getSdk();
    }

    @NonNull
    @Override
    public String getAdUnitId() {
        return adWrapper.getPlacementName();
    }

    @Nullable
    @Override
    public String getAdIdentifier() {
        return adWrapper.getCreativeId();
    }

    @Nullable
    @Override
    public String getRequestId() {
        return adJson != null ? adJson.optString("request_id") : null;
    }

    @Override
    @Nullable
    public String getMarkup() {
        return adJson != null ? adJson.optString("markup") : null;
    }

    @Override
    @NonNull
    public String getCreativeType(@Nullable Object adObject) {
        // Prefers the payload's network key when it is non-empty; otherwise uses the ct value from
        // the JSON, or null before the JSON has been loaded.
        return !TextUtils.isEmpty(adWrapper.resolveNetworkKey(getAdNetwork(), getAdSdk())) ? adWrapper.resolveNetworkKey(getAdNetwork(), getAdSdk()): adJson != null ? adJson.optString("ct") : null;
    }
}
