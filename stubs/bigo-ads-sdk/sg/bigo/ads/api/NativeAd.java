// Stand-in for Bigo Ads' sg.bigo.ads.api.NativeAd: only the members the ad-quality SDK reads; it loads no ad.
package sg.bigo.ads.api;

public interface NativeAd extends Ad {
    enum CreativeType { UNKNOWN, IMAGE, VIDEO }

    String getTitle();
    String getDescription();
    String getCallToAction();
    CreativeType getCreativeType();
    String getAdvertiser();
    String getWarning();
    boolean hasIcon();
    VideoController getVideoController();
}
