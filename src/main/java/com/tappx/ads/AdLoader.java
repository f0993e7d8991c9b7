/*
 * Turns a public ad format and request into a server request, sends it, and reports the outcome
 * through a two-method Callback. load derives the internal ad type and size string, has the
 * request factory build the request, marks its targeting as background mode with the caller's IP,
 * then hands it to the executor. The executor answers through ResultListener or ErrorListener, and
 * each of them ends in exactly one callback call. Loaded ads are later released through dispose.
 */
package com.tappx.ads;

import com.tappx.sdk.android.AdFormat;
import com.tappx.sdk.android.AdRequest;
import com.tappx.sdk.android.TappxBanner;

public class AdLoader {

    private final RequestManager2 executor;
    private final RequestBuilder requestFactory;

    public AdLoader(RequestManager2 executor, RequestBuilder requestFactory) {
        this.executor = executor;
        this.requestFactory = requestFactory;
    }

    /**
     * A null format throws from the switch in toAdType before any request is built.
     */
    public void load(String tag, AdFormat format, AdRequest request, String addressIp, Callback callback) {
        AdFormat2 adType = toAdType(format);
        String size = toSizeString(format);
        AdServerRequest adRequest = requestFactory.build(tag, adType, size, request);
        TargetingInfo info = adRequest.targeting;
        // The targeting object is changed in place on the built request, so these settings have to
        // be applied before send.
        info.setMode(TargetingInfo.AdMode.BACKGROUND);
        info.setIpAddress(addressIp);
        executor.send(adRequest, new ResultListener(callback), new ErrorListener(callback));
    }

    public interface Callback {
        void onFailed();
        void onLoaded(LoadedAd ad);
    }

    private static final class ResultListener implements SuccessListener<AdResponse> {
        private final Callback callback;

        ResultListener(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(AdResponse response) {
            // A response counts as loaded only when it carries ad data; a null response and a
            // response without data both become onFailed.
            AdData adData = (response == null) ? null : response.getAdData();
            if (adData != null) {
                callback.onLoaded(new LoadedAd(response, adData));
            } else {
                callback.onFailed();
            }
        }
    }

    private static final class ErrorListener implements ErrorCallback<RequestManager2.ErrorType> {
        private final Callback callback;

        ErrorListener(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onError(RequestManager2.ErrorType error) {
            // The error type is dropped, so every request error becomes the same onFailed as an
            // empty response.
            callback.onFailed();
        }
    }

    /**
     * Every format other than REWARDED and INTERSTITIAL, including all banner sizes, maps to
     * BANNER.
     */
    private AdFormat2 toAdType(AdFormat format) {
        switch (format) {
            case REWARDED:
                return AdFormat2.REWARDED_VIDEO;
            case INTERSTITIAL:
                return AdFormat2.INTERSTITIAL;
            default:
                return AdFormat2.BANNER;
        }
    }

    /**
     * Builds "WIDTHxHEIGHT" from the matching banner size, so a 320 by 50 size gives "320x50";
     * formats without a fixed size, such as REWARDED, return null.
     */
    private String toSizeString(AdFormat format) {
        switch (format) {
            case BANNER_50: {
                TappxBanner.AdSize size = TappxBanner.AdSize.BANNER_320x50;
                return size.getWidth() + "x" + size.getHeight();
            }
            case BANNER_90:
            {
                TappxBanner.AdSize size = TappxBanner.AdSize.BANNER_728x90;
                return size.getWidth() + "x" + size.getHeight();
            }
            case MRECT :
            {
                TappxBanner.AdSize size = TappxBanner.AdSize.BANNER_300x250;
                return size.getWidth() + "x" + size.getHeight();
            }

            default:
                return null;
        }
    }

    public void dispose(LoadedAd ad) {
        // Frees the data held by the loaded ad through its release call.
        ad.getData().release();
    }
}
