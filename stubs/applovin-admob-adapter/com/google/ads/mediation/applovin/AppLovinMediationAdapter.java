// Stand-in for the AppLovin adapter for AdMob (com.google.ads.mediation:applovin): key class for extras.
package com.google.ads.mediation.applovin;

public class AppLovinMediationAdapter {}
