/*
 * Loads a banner for server ad data of type AdData2 through a banner view adapter and tracks the
 * load. The Factory claims only AdData2 responses and creates a fresh adapter for each one; load
 * casts and delegates to startLoad, which keeps the listener and data in fields so LoadTask can
 * read the tracking data later. destroy detaches the view and tears the banner down.
 */
package com.tappx.ads;

import android.content.Context;

public class BannerAdapter2 extends BaseLoader {
    private Callback listener;
    private AdData2         adData;

    private BannerAd bannerAd;

    public static final class Factory implements BaseLoader.Factory {

        private final AdContext config;

        public Factory(AdContext config) {
            this.config = config;
        }

        @Override
        public boolean canHandle(AdResponseData adData) {
            return adData instanceof AdData2;
        }

        @Override
        public BaseLoader create() {
            return new BannerAdapter2(config);
        }
    }

    public BannerAdapter2(AdContext adContext) {
        super(adContext);
    }

    @Override
    public void load(Context context, Callback listener, AdResponseData adData) {
        // Any other data type fails this cast with ClassCastException.
        startLoad(context, listener, (AdData2) adData);
    }

    public void startLoad(Context context, Callback listener, AdData2 adData) {
        Logger2.debug("7qjY7245E0dfSy30XptPQ/SJdTfZfiiWf+eZ42wqMQY");
        this.listener = listener;
        this.adData = adData;
        String unitId = adData.getUnitId();

        int width = adData.getWidth();
        int height = adData.getHeight();

        // Any failure while creating or starting the banner, including a class missing at runtime
        // as NoClassDefFoundError, is reported as NO_FILL instead of propagating.
        try {
            bannerAd = new AdMobBannerAdapter(context);
            bannerAd.configure(unitId, width, height);
            // LoadTask is handed to the banner here and reads adData through getAdData, which is
            // why adData is stored before this call.
            bannerAd.setListener(listener, new LoadTask(this));
            bannerAd.loadAd();
        } catch (NoClassDefFoundError | Exception e) {
            e.printStackTrace();
            listener.onFailed(AdErrorCode.NO_FILL);
        }
    }

    private static final class LoadTask implements Runnable {
        private final BannerAdapter2 owner;

        LoadTask(BannerAdapter2 owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            owner.getTracker().track(BannerAdapter2.getAdData(owner).getTrackingData());
        }
    }

    @Override
    public void destroy() {
        if (bannerAd != null) {
            ViewUtils.removeFromParent(bannerAd.getView());
            try {
                // Listeners are detached first and the banner destroyed after; a failure in either
                // is only printed, and bannerAd keeps its reference.
                bannerAd.setListener(null, null);
                bannerAd.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static AdData2 getAdData(BannerAdapter2 o) {
        return o.adData;
    }

}
