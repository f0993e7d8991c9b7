package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk

/** Google Ad Manager: there when its SDK class is; its version is the SDK's version constant. */
internal class GamSdkInfo : AdSdkAdapterBase() {
    override val sdk: AdSdk = AdSdk.GAM

    override fun isAdapterEnabled(): Boolean = AppUtils.classExists("com.google.android.gms.ads.admanager.AdManagerAdView")

    override fun computeVersion(): String = readSdkVersion("com.google.android.gms.ads.MobileAds", "VERSION")
}
