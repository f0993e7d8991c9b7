package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk

/** Unity Ads: there when its SDK class is; its version is the SDK's version constant. */
internal class UnitySdkInfo : AdSdkAdapterBase() {
    override val sdk: AdSdk = AdSdk.UNITY

    override fun isAdapterEnabled(): Boolean = AppUtils.classExists("com.unity3d.ads.UnityAds")

    override fun computeVersion(): String = readSdkVersion("com.unity3d.services.core.properties.SdkProperties", "VERSION_NAME")
}
