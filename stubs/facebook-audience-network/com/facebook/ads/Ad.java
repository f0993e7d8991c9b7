// Stand-in for Facebook Audience Network's com.facebook.ads.Ad (not served here): what the ad-quality SDK names; it loads no ad.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();
}
