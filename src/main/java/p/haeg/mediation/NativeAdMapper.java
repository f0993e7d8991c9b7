/*
 * Picks a NativeAdType from the mediation SDK and, for some networks, from the ad object's runtime
 * class. It stores that type and the NATIVE format on the params, then asks NativeAdFactory for
 * the wrapper. Mediations without a case throw AdFormatException.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.adformat.AdFormat;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

public class NativeAdMapper {

    @Nullable
    public static AdWrapper resolveNativeAd(@NonNull MediationParams mediationParams) throws AdFormatException {
        NativeAdType nativeAdType = null;
        // For ADMOB, FACEBOOK and GAM, the type depends on the ad object's class and stays null
        // when no class matches; setResultHandler still receives that null.
        switch (mediationParams.getMediation()) {
            case ADMOB:
                if (mediationParams.getAdObject() instanceof NativeAd) {
                    nativeAdType = NativeAdType.ADMOB_NATIVEAD;
                } else if (mediationParams.getAdObject() instanceof NativeCustomFormatAd) {
                    nativeAdType = NativeAdType.ADMOB_NATIVE_CUSTOM_AD;
                }
                break;
            case FACEBOOK:
                // The classes are tested in this order and the first match wins.
                if (mediationParams.getAdObject() instanceof NativeBannerAd) {
                    nativeAdType = NativeAdType.FACEBOOK_NATIVE_BANNER_AD;
                } else if (mediationParams.getAdObject() instanceof com.facebook.ads.NativeAd) {
                    nativeAdType = NativeAdType.FACEBOOK_NATIVEAD;
                }
                break;
            case GAM:
                if (mediationParams.getAdObject() instanceof NativeAd) {
                    nativeAdType = NativeAdType.GAM_NATIVEAD;
                } else if (mediationParams.getAdObject() instanceof NativeCustomFormatAd) {
                    nativeAdType = NativeAdType.GAM_NATIVE_CUSTOM_AD;
                }
                break;
            case INMOBI:
                nativeAdType = NativeAdType.INMOBI_NATIVE;
                break;
            case MINTEGRAL:
                nativeAdType = NativeAdType.MINTEGRAL_NATIVEAD;
                break;
            case MAX:
            // MAX and APPLOVIN share one type.
            case APPLOVIN:
                nativeAdType = NativeAdType.MAX_NATIVE_AD;
                break;
            case PANGLE:
                nativeAdType = NativeAdType.PANGLE_NATIVE;
                break;
            case VUNGLE:
                nativeAdType = NativeAdType.VUNGLE_NATIVE;
                break;
            case PREBID:
                // A PREBID ad that is a NativeAd from the ads library is handled as GAM native;
                // any other object, including null, counts as PREBID native.
                if (mediationParams.getAdObject() instanceof NativeAd) {
                    nativeAdType = NativeAdType.GAM_NATIVEAD;
                } else {
                    nativeAdType = NativeAdType.PREBID_NATIVE;
                }
                break;
            case MYTARGET:
                nativeAdType = NativeAdType.MYTARGET_NATIVE;
                break;
            default:
                throw new AdFormatException("Do not support: " + mediationParams.getMediation() + " NativeAd format");
        }
        // The params object is changed in place before the factory call, so the caller's instance
        // carries the chosen type and the NATIVE format afterwards.
        mediationParams.setResultHandler(nativeAdType);
        mediationParams.setFormat(AdFormat.NATIVE);
        return NativeAdFactory.createAdWrapper(mediationParams);
    }
}
