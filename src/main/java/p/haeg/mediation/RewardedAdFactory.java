/*
 * Maps the mediation named in the params to a rewarded ad type, checks a required listener or
 * instance for the mediations that need one, stores the type on the params and hands them to
 * NativeAdFactory to build the wrapper. The switch alone decides the type, so the stored type
 * always matches the mediation. A mediation with no case throws AdFormatException before the
 * params are changed, and if a listener check throws, no type is stored either.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * <p>This factory class creates and returns an instance of an AdController that corresponds to the
 * mediation parameters provided. It also validates the mediation parameters where an integration
 * requires it.
 */
public class RewardedAdFactory {

    /**
     * Determines the mediator from the {@link MediationParams} and creates the corresponding
     * ad controller. Throws an {@link AdFormatException} if an unexpected mediation network is provided.
     *
     * @param params         The mediation parameters to determine the type of ad to load.
     * @return An ad controller that processes the ad internally for further interactions.
     * @throws AdFormatException If an unexpected value for the mediator is passed
     */
    @Nullable
    public static AdWrapper createRewardedAd(@NonNull MediationParams params) throws AdFormatException {
        // Every case assigns it and default throws, which lets the compiler prove it is set by the
        // time setResultHandler runs.
        RewardedAdType rewardedAdType;
        switch (params.getMediation()) {
            // APPODEAL is one of nine mediations with no check; the others are ADMOST, AUTOMATTIC,
            // CUSTOM, MINTEGRAL, PREBID, MESON, XMEDIATOR and INMOBI.
            case APPODEAL:
                rewardedAdType = RewardedAdType.APPDEAL_REWARDED;
                break;
            case ADMOB:
                // ADMOB and GAM require the same 'RewardedAdLoadCallback' listener but map to
                // separate types; each check passes a message naming what that integration must
                // supply.
                NativeAdFactory.checkListener(params, "AdMob Rewarded Ad Integration must have 'RewardedAdLoadCallback' listener");
                rewardedAdType = RewardedAdType.ADMOB_REWARDED_AD;
                break;
            case GAM:
                NativeAdFactory.checkListener(params, "GAM Rewarded Ad Integration must have 'RewardedAdLoadCallback' listener");
                rewardedAdType = RewardedAdType.GAM_REWARDED_AD;
                break;
            case ADMOST:
                rewardedAdType = RewardedAdType.ADMOST_REWARDED;
                break;
            // APPLOVIN falls through to MAX, so both share the MAX listener check and
            // MAX_REWARDED_AD.
            case APPLOVIN:
            case MAX:
                NativeAdFactory.checkListener(params, "AppLovin Rewarded Ad Integration must have 'MaxRewardedAdListener' listener");
                rewardedAdType = RewardedAdType.MAX_REWARDED_AD;
                break;
            case AUTOMATTIC:
                rewardedAdType = RewardedAdType.AUTOMATTIC_REWARDED;
                break;
            case CUSTOM:
                rewardedAdType = RewardedAdType.CUSTOM_REWARDED;
                break;
            case FACEBOOK:
                // The Facebook, Fyber and Unity messages ask for an ad instance rather than a
                // listener, but all go through the same checkListener call.
                NativeAdFactory.checkListener(params, "Facebook Rewarded Video Ad Integration must have 'RewardedVideoAd' instance");
                rewardedAdType = RewardedAdType.FACEBOOK_REWARDED_AD;
                break;
            case FYBER:
                NativeAdFactory.checkListener(params, "Fyber Rewarded Video Ad Integration must have 'FyberRewardedAd' instance");
                rewardedAdType = RewardedAdType.FYBER_REWARDED_AD;
                break;
            case IRONSOURCE:
                NativeAdFactory.checkListener(params, "IronSource Rewarded Ad Integration must have 'RewardedVideoListener' listener");
                rewardedAdType = RewardedAdType.IRONSOURCE_REWARDED;
                break;
            case MINTEGRAL:
                rewardedAdType = RewardedAdType.MINTEGRAL_REWARDED;
                break;
            case PREBID:
                rewardedAdType = RewardedAdType.PREBID_REWARDED;
                break;
            case UNITY:
                NativeAdFactory.checkListener(params, "Unity Rewarded Video Ad Integration must have 'UnityRewardedAd' instance");
                rewardedAdType = RewardedAdType.UNITY_REWARDED_AD;
                break;
            case VUNGLE:
                NativeAdFactory.checkListener(params, "Vungle Rewarded Video Ad Integration must have [com.vungle.ads.BaseAdListener]");
                rewardedAdType = RewardedAdType.VUNGLE_REWARDED_AD;
                break;
            case MESON:
                rewardedAdType = RewardedAdType.MESON_REWARDED;
                break;
            case XMEDIATOR:
                rewardedAdType = RewardedAdType.XMEDIATOR_REWARDED;
                break;
            case PANGLE:
                NativeAdFactory.checkListener(params, "Pangle Rewarded Video Ad Integration must have [PAGRewardedAdLoadListener]");
                rewardedAdType = RewardedAdType.PANGLE_REWARDED;
                break;
            case MYTARGET:
                NativeAdFactory.checkListener(params, "MyTarget Rewarded Ad Integration must have [RewardedAdListener]");
                rewardedAdType = RewardedAdType.MYTARGET_REWARDED;
                break;
            case INMOBI:
                rewardedAdType = RewardedAdType.INMOBI_REWARDED;
                break;
            case YANDEX:
                // YANDEX is the only conditional check: the listener is required only when the
                // registry reports that mediation is not integrated.
                if (!AdapterRegistry.INSTANCE.isMediationIntegrated()) {
                    NativeAdFactory.checkListener(params, "Yandex Rewarded Ad Integration must have [RewardedAdLoadListener]");
                }
                rewardedAdType = RewardedAdType.YANDEX_REWARDED;
                break;
            default:
                // Any mediation without a case lands here, and the message includes the enum
                // value's string form.
                throw new AdFormatException("Unexpected value: " + params.getMediation());
        }
        // Set before the call so that createAdWrapper receives params that already carry the
        // chosen type.
        params.setResultHandler(rewardedAdType);
        // Declared Nullable, so callers must handle a null wrapper coming back from
        // createAdWrapper.
        return NativeAdFactory.createAdWrapper(params);
    }
}
