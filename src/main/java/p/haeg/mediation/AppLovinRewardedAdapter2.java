/*
 * Wraps an AppLovin MAX rewarded ad. MaxBannerListener, handed out by createAdObject, receives the
 * SDK callbacks and drives the controller. This class holds the state it shares with that
 * listener: the rewarded config, the app's listener and a timestamp used to filter repeated
 * clicks.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

public class AppLovinRewardedAdapter2 extends BaseAdWrapper<MaxRewardedAd> {

    public RewardedAdConfig rewardedAdapter;
    public final MaxRewardedAdListener clientListener;
    /**
     * Built during field initialization with this; the listener reads adapter fields only when
     * callbacks arrive.
     */
    public final MaxRewardedAdListener rewardedListener = new MaxBannerListener(this);
    public long loadTime;

    public AppLovinRewardedAdapter2(@NonNull MediationParams params) {
        super(params);
        initRewardedAdapter();
        clientListener = (MaxRewardedAdListener) params.getAdListener();
        reinitialize();
        // loadTime starts at construction, so a click within 200 ms of creating the adapter is
        // dropped.
        loadTime = System.currentTimeMillis();
    }

    public final void initRewardedAdapter() {
        rewardedAdapter = (RewardedAdConfig) AdSdkRegistry.getInstance()
                .getConfig(AdSdk.APPLOVIN, AdFormat.REWARDED);
    }

    @Override
    public void requestAd() {

    }

    @Override
    public void load() {
        super.load();
        // The rewarded config is fetched again after the parent's load, so each load sees the
        // registry's current entry.
        initRewardedAdapter();
    }

    @Override
    public void prepareAd() {

    }

    @Nullable
    @Override
    public Object createAdObject() {
        return rewardedListener;
    }

    @NonNull
    public AdPayload2 buildAdData(@NonNull MaxRewardedAd ad, String placementName, Object wrapper) {
        // Side effect: stores the ad's unit id in adUnitId before it goes into the payload.
        adUnitId = ad.getAdUnitId();
        return new AdPayload2(AdSdk.MAX, ad, AdFormat.REWARDED, adUnitId);
    }

}
