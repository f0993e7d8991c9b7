package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk

/** AppLovin: there when its SDK class is; its version is the SDK's version constant. */
internal class AppLovinSdkInfo : AdSdkAdapterBase() {
    override val sdk: AdSdk = AdSdk.APPLOVIN

    override fun isAdapterEnabled(): Boolean = AppUtils.classExists("com.applovin.sdk.AppLovinSdk")

    override fun computeVersion(): String = readSdkVersion("com.applovin.sdk.AppLovinSdk", "VERSION")
}
