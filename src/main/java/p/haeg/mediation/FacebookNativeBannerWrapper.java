/*
 * Adapts a Facebook native banner ad to the shared controller base. prepareAd creates the parser
 * and an ad callback that describes the ad with the native format and its placement ID.
 * buildAdRequest and finishLoading both use that callback, so prepareAd has to run first.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.facebook.ads.NativeBannerAd;

import org.json.JSONObject;

public class FacebookNativeBannerWrapper extends AdControllerBase<NativeBannerAd> {

    public FacebookNativeBannerWrapper(@NonNull MediationParams params) {
        super(params, null);
    }

    @Override
    public void finishLoading() {
        // adCallback is created in prepareAd, so calling this earlier dereferences null.
        adCallback.prepare();
    }

    @Nullable
    @Override
    public String getAdUnitId() {
        // The ad unit ID is always reported as null; the placement ID is used in the payload and
        // request config instead.
        return null;
    }

    @Override
    public void prepareAd(@NonNull NativeBannerAd adObject) {
        jsonParser = new AdDataParser();
        adCallback = new FacebookNativeAd(new AdPayload2(AdSdk.FACEBOOK, adObject, AdFormat.NATIVE, adObject.getPlacementId()));
    }

    @Override
    public AdConfig buildAdRequest(@NonNull NativeBannerAd adObject, @Nullable JSONObject payload) {
        return new AdConfig(adObject.getPlacementId(), adCallback.getDataHolder());
    }
}
