// Stand-in for Bigo Ads' sg.bigo.ads.api.VideoController: the type NativeAd.getVideoController returns, with the mute members the ad-quality SDK calls.
package sg.bigo.ads.api;

public interface VideoController {
    boolean isMuted();

    void mute(boolean mute);
}
