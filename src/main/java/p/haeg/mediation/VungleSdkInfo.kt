package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk

/** Liftoff Monetize (Vungle): there when its SDK class is; its version is the SDK's version constant. */
internal class VungleSdkInfo : AdSdkAdapterBase() {
    override val sdk: AdSdk = AdSdk.VUNGLE

    override fun isAdapterEnabled(): Boolean = AppUtils.classExists("com.vungle.ads.VungleAds")

    override fun computeVersion(): String = readSdkVersion("com.vungle.ads.BuildConfig", "VERSION_NAME")
}
