package com.appharbr.sdk.engine.mediators.adcolony.interstitial;

/**
 * The holder the app hands the SDK for one AdColony interstitial slot; the SDK's adapter gives
 * the AdColony SDK its own listener in the app's place and reports on the ads of this slot.
 */
public class AdColonyInterstitialWrapper {
}
