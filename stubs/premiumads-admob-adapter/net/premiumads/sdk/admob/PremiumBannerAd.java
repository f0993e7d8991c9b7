// Stand-in for the PremiumAds custom-event adapter for AdMob: key class for request extras; serves nothing.
package net.premiumads.sdk.admob;

public class PremiumBannerAd {}
