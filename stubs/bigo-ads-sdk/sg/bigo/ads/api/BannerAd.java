// Stand-in for Bigo Ads' sg.bigo.ads.api.BannerAd: the ad-quality SDK finds it by class; it loads no ad.
package sg.bigo.ads.api;

public interface BannerAd extends Ad {
}
