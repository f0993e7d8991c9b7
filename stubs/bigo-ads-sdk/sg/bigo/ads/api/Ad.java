// Stand-in for Bigo Ads' sg.bigo.ads.api.Ad: only the member the ad-quality SDK reads; it loads no ad.
package sg.bigo.ads.api;

public interface Ad {
    String getCreativeId();
}
