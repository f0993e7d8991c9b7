package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk

/** DT Exchange (Fyber): there when its SDK class is; its version is the SDK's version constant. */
internal class WelsaVelSdkInfo : AdSdkAdapterBase() {
    override val sdk: AdSdk = AdSdk.FYBER

    override fun isAdapterEnabled(): Boolean = AppUtils.classExists("com.fyber.inneractive.sdk.external.InneractiveAdManager")

    override fun computeVersion(): String = readSdkVersion("com.fyber.inneractive.sdk.external.InneractiveAdManager", "SDK_VERSION")
}
