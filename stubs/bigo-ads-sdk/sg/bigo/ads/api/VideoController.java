// Stand-in for Bigo Ads' sg.bigo.ads.api.VideoController: the type NativeAd.getVideoController returns.
package sg.bigo.ads.api;

public interface VideoController {
}
