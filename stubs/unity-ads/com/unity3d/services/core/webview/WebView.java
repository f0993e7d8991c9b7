// Stand-in for the Unity Ads SDK (com.unity3d.ads:unity-ads): only the members the ad-quality code calls; it loads no ad.
package com.unity3d.services.core.webview;

import android.content.Context;

public class WebView extends android.webkit.WebView {
    public WebView(Context context) {
        super(context);
    }
}
