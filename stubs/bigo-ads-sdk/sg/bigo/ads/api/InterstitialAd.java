// Stand-in for Bigo Ads' sg.bigo.ads.api.InterstitialAd: the ad-quality SDK finds it by class; it loads no ad.
package sg.bigo.ads.api;

public interface InterstitialAd extends Ad {
}
