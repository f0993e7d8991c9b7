// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): loads no ad.
package com.google.ads.mediation.admob;

/** Key class under which AdMob's own request extras (such as "npa") are passed. */
public final class AdMobAdapter {}
