/*
 * Picks a result handler for a banner request from its mediation SDK, marks the request as a
 * banner and passes it to NativeAdFactory.createAdWrapper, which builds the wrapper. Most SDKs map
 * directly to one NativeAdType. FACEBOOK, PANGLE, ADCOLONY and FYBER first pass through
 * NativeAdFactory.checkListener with a message naming the listener they expect. FYBER also
 * requires its ad object to be a FyberBannerWrapper. A mediation with no case fails with
 * AdFormatException before params is changed.
 */
package p.haeg.mediation;

import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.adformat.AdFormat;
import com.appharbr.sdk.engine.mediators.fyber.banner.FyberBannerWrapper;

public class BannerAdFactory {
    @Nullable
    public static AdWrapper createBannerAd(MediationParams params) throws AdFormatException {

        switch (params.getMediation()) {

            case MESON:
                params.setResultHandler(NativeAdType.MESON_BANNER);
                break;

            case GAM:
                params.setResultHandler(NativeAdType.GAM_BANNER);
                break;

            case XMEDIATOR:
                params.setResultHandler(NativeAdType.XMEDIATOR_BANNER);
                break;

            case ADMOST:
                params.setResultHandler(NativeAdType.ADMOST_BANNER);
                break;

            // APPLOVIN and MAX share the MAX_BANNER handler, so both reach the same banner
            // handling.
            case APPLOVIN:
            case MAX:
                params.setResultHandler(NativeAdType.MAX_BANNER);
                break;

            case AUTOMATTIC:
                params.setResultHandler(NativeAdType.AUTOMATTIC_BANNER);
                break;

            case ADMOB:
                params.setResultHandler(NativeAdType.ADMOB_BANNER);
                break;

            case INMOBI:
                params.setResultHandler(NativeAdType.INMOBI_BANNER);
                break;

            case MINTEGRAL:
                params.setResultHandler(NativeAdType.MINTEGRAL_BANNER);
                break;

            case MYTARGET:
                params.setResultHandler(NativeAdType.MYTARGET_BANNER);
                break;

            case IRONSOURCE:
                params.setResultHandler(NativeAdType.IRONSOURCE_BANNER);
                break;

            case CUSTOM:
                params.setResultHandler(NativeAdType.CUSTOM_BANNER);
                break;

            case UNITY:
                params.setResultHandler(NativeAdType.UNITY_BANNER);
                break;

            case YANDEX:
                params.setResultHandler(NativeAdType.YANDEX_BANNER);
                break;

            case APPODEAL:
                params.setResultHandler(NativeAdType.APPDEAL_BANNER);
                break;

            case PREBID:
                params.setResultHandler(NativeAdType.PREBID_BANNER);
                break;

            case VUNGLE:
                params.setResultHandler(NativeAdType.VUNGLE_BANNER);
                break;

            case FACEBOOK:
                // The listener check runs before the handler is chosen, and the message passed in
                // names the listener type this integration expects.
                NativeAdFactory.checkListener(params, "Facebook Banner Ad Integration must have 'AdListener' listener");
                params.setResultHandler(NativeAdType.FACEBOOK_BANNER);
                break;

            case PANGLE:
                NativeAdFactory.checkListener(params, "Pangle Banner Ad Integration must have [PAGBannerAdLoadListener]");
                params.setResultHandler(NativeAdType.PANGLE_BANNER);
                break;

            case ADCOLONY:
                NativeAdFactory.checkListener(params, "AdColony Banner Ad Integration must have 'AdColonyAdViewListener' listener");
                params.setResultHandler(NativeAdType.ADCOLONY_BANNER);
                break;

            case FYBER:
                NativeAdFactory.checkListener(params, "Fyber Banner Ad Integration must have 'BannerListener' listener");
                // Fyber banners need the FyberBannerWrapper container View as their ad object. Any
                // other type stops here with AdFormatException, and so does null, since instanceof
                // is false for null.
                if (!(params.getAdObject() instanceof FyberBannerWrapper))
                    throw new AdFormatException("Fyber Banner Ad Integration must have 'FyberBannerWrapper' container View");
                params.setResultHandler(NativeAdType.FYBER_BANNER);
                break;

            // The exception is raised before setFormat, so an unsupported mediation leaves params
            // untouched.
            default:
                throw new AdFormatException("Unexpected value: " + params.getMediation());
        }
        // Reached only after a handler was set, because every case above either breaks after
        // setResultHandler or throws.
        params.setFormat(AdFormat.BANNER);

        return NativeAdFactory.createAdWrapper(params);
    }
}
