// Stand-in for AdColony's com.adcolony.sdk.AdColonyInterstitial (AdColony SDK, not served here): the ad-quality SDK finds it by class; it loads no ad.
package com.adcolony.sdk;

public class AdColonyInterstitial {
}
