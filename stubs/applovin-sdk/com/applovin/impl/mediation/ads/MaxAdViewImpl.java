// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): only the members the ad-quality code calls; it loads no ad.
package com.applovin.impl.mediation.ads;

public class MaxAdViewImpl {
}
