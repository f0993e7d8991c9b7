package p.haeg.mediation;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;

/**
 * A network's ad held by its mediator data (unit, mediation, view, size): the holder of the
 * verifiers whose network gives no more to read (AdColony banner and interstitial; ironSource's
 * banner adds its bid reader).
 */
public class NetworkAdHolder extends BaseBannerAdapter {
    public final AdPayload2 mediatorData;
    public final AdSdk adNetworkSdk;

    public NetworkAdHolder(@NonNull AdPayload2 mediatorData, @NonNull AdSdk adNetworkSdk) {
        this.mediatorData = mediatorData;
        this.adNetworkSdk = adNetworkSdk;
    }

    @Override
    public void onAdLoaded(@Nullable Object adObject) {
    }

    @Override
    public void reset() {
    }

    @Nullable
    @Override
    public String getLabel() {
        return null;
    }

    @Nullable
    @Override
    public AdDataHolder getDataHolder() {
        return null;
    }

    @Override
    public void prepare() {
    }

    @Override
    public void releaseResources() {
        mediatorData.clear();
    }

    @Nullable
    @Override
    public String extractData(@Nullable Object value) {
        return mediatorData.resolveNetworkKey(mediatorData.getSdk(), adNetworkSdk);
    }

    @NonNull
    @Override
    public String getAdUnitId() {
        return mediatorData.getPlacementName();
    }

    @NonNull
    @Override
    public AdSdk getMediationSdk() {
        return mediatorData.getSdk();
    }

    @NonNull
    @Override
    public AdSdk getAdNetworkSdk() {
        return adNetworkSdk;
    }

    @Nullable
    @Override
    public ViewGroup getAdView() {
        return mediatorData.getAdRefObject() instanceof ViewGroup ? (ViewGroup) mediatorData.getAdRefObject() : null;
    }

    @Nullable
    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void setActivity(Activity activity) {
    }

    @Nullable
    @Override
    public String getCreativeId() {
        return mediatorData.getCreativeId();
    }

    @NonNull
    @Override
    public AdSize2 getAdSize() {
        return mediatorData.getSizeOrDefault(mediatorData.getFormat());
    }
}
