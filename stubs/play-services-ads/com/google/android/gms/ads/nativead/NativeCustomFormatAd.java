// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): a custom-format native ad; none is ever loaded.
package com.google.android.gms.ads.nativead;

public interface NativeCustomFormatAd {
}
