// Stand-in for the Mintegral SDK (com.mbridge.msdk.oversea): only the members the ad-quality code calls; it loads no ad.
package com.mbridge.msdk.interstitialvideo.out;

public class MBInterstitialVideoHandler {
}
