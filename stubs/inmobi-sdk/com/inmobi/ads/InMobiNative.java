// Stand-in for the InMobi SDK (com.inmobi.monetization:inmobi-ads): only the members the ad-quality code calls; it loads no ad.
package com.inmobi.ads;

public class InMobiNative {
}
