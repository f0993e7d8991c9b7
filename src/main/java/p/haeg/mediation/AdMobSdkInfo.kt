package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk

/** Google Mobile Ads: there when its SDK class is; its version is the SDK's version constant. */
internal class AdMobSdkInfo : AdSdkAdapterBase() {
    override val sdk: AdSdk = AdSdk.ADMOB

    override fun isAdapterEnabled(): Boolean = AppUtils.classExists("com.google.android.gms.ads.MobileAds")

    override fun computeVersion(): String = readSdkVersion("com.google.android.gms.ads.MobileAds", "VERSION")
}
