// Stand-in for the Mintegral adapters for Google Mobile Ads mediation: only the classes the ad-quality code looks up; it loads no ad.
package com.mbrg.adapter.custom.interstitialvideoanativedapter;

public class MBridgeCustomAdapterInterstitialVideoNative {
}
