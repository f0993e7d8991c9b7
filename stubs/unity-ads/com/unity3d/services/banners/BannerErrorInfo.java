// Stand-in for the Unity Ads SDK (com.unity3d.ads:unity-ads): only the members the ad-quality code calls; it loads no ad.
package com.unity3d.services.banners;

public class BannerErrorInfo {
}
