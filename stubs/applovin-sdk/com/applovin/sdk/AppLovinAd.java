// Stand-in for AppLovin SDK's com.applovin.sdk.AppLovinAd (an ad served by AppLovin); the
// ad-quality SDK only looks for it by type inside a loaded ad.
package com.applovin.sdk;

public interface AppLovinAd {
}
