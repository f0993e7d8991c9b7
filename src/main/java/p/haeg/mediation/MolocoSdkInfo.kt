package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk

/** Moloco: there when its SDK class is; its version is the SDK's version constant. */
internal class MolocoSdkInfo : AdSdkAdapterBase() {
    override val sdk: AdSdk = AdSdk.MOLOCO

    override fun isAdapterEnabled(): Boolean = AppUtils.classExists("com.moloco.sdk.publisher.Moloco")

    override fun computeVersion(): String = readSdkVersion("com.moloco.sdk.BuildConfig", "SDK_VERSION_NAME")
}
