// Stand-in for the Chartboost SDK's ad interface (com.chartboost.sdk.ads.Ad), not served here: the ad-quality SDK only looks for it by class.
package com.chartboost.sdk.ads;

public interface Ad {
}
