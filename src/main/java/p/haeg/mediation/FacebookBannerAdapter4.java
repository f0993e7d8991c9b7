/*
 * Wraps a banner ad from the AdSdk.FACEBOOK network and holds the ad object only weakly. When the
 * ad loads, a JSON metadata object is read from it with the banner data config. The title, the
 * label and the fallback creative data come from that JSON. Size, view, unit id, creative id and
 * mediation SDK come from the AdPayload2 wrapper.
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
     * Weak, so this adapter does not keep the ad alive; it can yield null by the time onAdLoaded
     * reads it.
     */
    public final WeakReference<Object> adRef;
    public final AdPayload2 adWrapper;
    public BannerNetworkConfig adController;
    public JSONObject adJson;

    public FacebookBannerAdapter4(Object adRef, AdPayload2 adWrapper) {
        this.adRef = new WeakReference<>(adRef);
        this.adWrapper = adWrapper;
        initController();
    }

    @Override
    public void prepare() {
        initController();
    }

    public final void initController() {
        adController = (BannerNetworkConfig) AdSdkRegistry.getInstance().getAdapter(AdSdk.FACEBOOK, AdFormat.BANNER);
    }

    @Override
    public void onAdLoaded(@Nullable Object mediationAdObject) {
        // Reads with the config's me and keys values and the depth set for this mediation SDK;
        // adJson stays null until this runs, and getTitle and getLabel return null until then.
        adJson = MetadataReader.readJson(ReflectionId.FACEBOOK_BANNER_JSON, adRef.get(), adController.getDataConfig().getMe(),
                adController.getDataConfig().getKeys(),
                adController.getDataConfig().getActualMd(getMediationSdk(), AdFormat.BANNER));
    }

    @Override
    public void releaseResources() {
        // Clears the weak reference, the JSON and the wrapper; after this getTitle and getLabel
        // return null.
        adRef.clear();
        adJson = null;
        adWrapper.clear();
    }

    @Override
    public void reset() {

    }

    @NonNull
    @Override
    public AdSize2 getAdSize() {
        return adWrapper.getSizeOrDefault(AdFormat.BANNER);
    }

    @Nullable
    @Override
    public ViewGroup getAdView() {
        // Only a ViewGroup ad reference is returned as the view; anything else yields null.
        return adWrapper.getAdRefObject() instanceof ViewGroup ? (ViewGroup) adWrapper.getAdRefObject() : null;
    }

    @Override
    public void setActivity(Activity activity) {
    }

    @Override
    @NonNull
    public AdSdk getAdNetworkSdk() {
        return AdSdk.FACEBOOK;
    }

    @Nullable
    @Override
    public AdDataHolder getDataHolder() {
        return null;
    }

    @NonNull
    @Override
    public AdSdk getMediationSdk() {
        return adWrapper.getSdk();
    }

    @NonNull
    @Override
    public String getAdUnitId() {
        return adWrapper.getPlacementName();
    }

    @Nullable
    @Override
    public String getCreativeId() {
        return adWrapper.getCreativeId();
    }

    @Nullable
    @Override
    public String getTitle() {
        return adJson != null ? adJson.optString("request_id") : null;
    }

    @Override
    @Nullable
    public String getLabel() {
        return adJson != null ? adJson.optString("markup") : null;
    }

    @Override
    @NonNull
    public String extractData(@Nullable Object adObject) {
        // Prefers the wrapper's network key for this mediation and network pair when it is
        // non-empty; otherwise falls back to the JSON's "ct" field, and to null when no JSON has
        // been read.
        return !TextUtils.isEmpty(adWrapper.resolveNetworkKey(getMediationSdk(), getAdNetworkSdk())) ? adWrapper.resolveNetworkKey(getMediationSdk(), getAdNetworkSdk()): adJson != null ? adJson.optString("ct") : null;
    }
}
