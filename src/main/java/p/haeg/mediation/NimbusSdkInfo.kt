package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk

/** Nimbus: there when its SDK class is; its version is the SDK's version constant. */
internal class NimbusSdkInfo : AdSdkAdapterBase() {
    override val sdk: AdSdk = AdSdk.NIMBUS

    override fun isAdapterEnabled(): Boolean = AppUtils.classExists("com.adsbynimbus.Nimbus")

    override fun computeVersion(): String = readSdkVersion("com.adsbynimbus.Nimbus", "version")
}
