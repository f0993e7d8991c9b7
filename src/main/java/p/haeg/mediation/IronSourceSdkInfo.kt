package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk

/** ironSource: there when its SDK class is; its version is the SDK's version constant. */
internal class IronSourceSdkInfo : AdSdkAdapterBase() {
    override val sdk: AdSdk = AdSdk.IRONSOURCE

    override fun isAdapterEnabled(): Boolean = AppUtils.classExists("com.ironsource.mediationsdk.IronSource")

    override fun computeVersion(): String = readSdkVersion("com.ironsource.mediationsdk.utils.IronSourceUtils", "SDK_VERSION")
}
