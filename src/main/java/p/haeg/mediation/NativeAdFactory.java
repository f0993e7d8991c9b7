package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Makes the wrapper that watches a banner the app hands the SDK, by the kind of banner
 * {@link BannerAdFactory} chose ({@link MediationParams#getResultHandler()}).
 */
public class NativeAdFactory {

    /**
     * The wrapper of the banner or rewarded ad in [params]; null for a kind whose wrapper is not in
     * the build (the SDK then does not watch it).
     */
    @Nullable
    public static AdWrapper createAdWrapper(@NonNull MediationParams params) {
        if (params.getResultHandler() == NativeAdType.ADMOB_BANNER) {
            return new AdMobBannerWrapper(params);
        }
        if (params.getResultHandler() == NativeAdType.FYBER_BANNER) {
            return new FyberBannerAdWrapper(params);
        }
        if (params.getResultHandler() == NativeAdType.GAM_BANNER) {
            return new GamBannerAd(params);
        }
        if (params.getResultHandler() == NativeAdType.FACEBOOK_BANNER) {
            return new FacebookBannerAdapter3(params);
        }
        if (params.getResultHandler() == NativeAdType.PANGLE_BANNER) {
            return new PangleBannerAdapter3(params);
        }
        if (params.getResultHandler() == NativeAdType.PREBID_BANNER) {
            return new PrebidBannerAdapter4(params);
        }
        if (params.getResultHandler() == NativeAdType.MYTARGET_BANNER) {
            return new MyTargetInterstitialAdapter4(params);
        }
        if (params.getResultHandler() == NativeAdType.YANDEX_BANNER) {
            return new YandexBannerAdapter2(params);
        }
        if (params.getResultHandler() == RewardedAdType.ADMOB_REWARDED_AD) {
            return new RewardedAdWrapper2(params);
        }
        if (params.getResultHandler() == RewardedAdType.GAM_REWARDED_AD) {
            return new RewardedAdWrapper(params);
        }
        if (params.getResultHandler() == RewardedAdType.ADMOB_REWARDED_INTERSTITIAL_AD) {
            return new AdmobRewardedInterstitialAdapter(params);
        }
        if (params.getResultHandler() == RewardedAdType.GAM_REWARDED_INTERSTITIAL_AD) {
            return new GamRewardedInterstitial(params);
        }
        if (params.getResultHandler() == RewardedAdType.MAX_REWARDED_AD) {
            return new AppLovinRewardedAdapter2(params);
        }
        if (params.getResultHandler() == RewardedAdType.MYTARGET_REWARDED) {
            return new MyTargetRewardedAdapter3(params);
        }
        if (params.getResultHandler() == RewardedAdType.PANGLE_REWARDED) {
            return new PangleRewardedAdapter2(params);
        }
        if (params.getResultHandler() == RewardedAdType.YANDEX_REWARDED) {
            return new YandexRewardedAdapter3(params);
        }
        if (params.getResultHandler() == RewardedAdType.IRONSOURCE_REWARDED) {
            return new IronSourceRewardedAdapter(params);
        }
        if (params.getResultHandler() == RewardedAdType.PREBID_REWARDED) {
            return new PrebidRewardedAdapter(params);
        }
        if (params.getResultHandler() == NativeAdType.IRONSOURCE_BANNER) {
            return new IronSourceBannerAdapter(params);
        }
        if (params.getResultHandler() == NativeAdType.UNITY_BANNER) {
            return new UnityBannerListenerAdapter(params);
        }
        return null;
    }

    /** A network whose banner reports its events to a listener of its own needs that listener in [params]. */
    public static void checkListener(@NonNull MediationParams params, @NonNull String message) throws AdFormatException {
        if (params.getAdListener() == null) {
            throw new AdFormatException(message);
        }
    }
}
