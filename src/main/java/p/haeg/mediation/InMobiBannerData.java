package p.haeg.mediation;

import com.appharbr.sdk.engine.AdSdk;

/**
 * The holder of an InMobi banner: the banner is judged by its WebView (found on the
 * {@link BannerConfig}'s "wv" depth by {@link InMobiBannerAdapter}); the ad itself gives no more to
 * read, so it is held by its mediator data like the other such banners ({@link NetworkAdHolder}).
 */
public class InMobiBannerData extends NetworkAdHolder {

    public InMobiBannerData(Object ad, AdPayload2 mediatorData, BannerConfig config) {
        super(mediatorData, AdSdk.INMOBI);
    }
}
