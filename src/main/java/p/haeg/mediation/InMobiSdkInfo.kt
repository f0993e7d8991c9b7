package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk

/** InMobi: there when its SDK class is; its version is the SDK's version constant. */
internal class InMobiSdkInfo : AdSdkAdapterBase() {
    override val sdk: AdSdk = AdSdk.INMOBI

    override fun isAdapterEnabled(): Boolean = AppUtils.classExists("com.inmobi.sdk.InMobiSdk")

    override fun computeVersion(): String = readSdkVersion("com.inmobi.sdk.InMobiSdk", "VERSION")
}
