package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk

/** HyprMX: there when its SDK class is; its version is the SDK's version constant. */
internal class HyprMxSdkInfo : AdSdkAdapterBase() {
    override val sdk: AdSdk = AdSdk.HYPRMX

    override fun isAdapterEnabled(): Boolean = AppUtils.classExists("com.hyprmx.android.sdk.core.HyprMX")

    override fun computeVersion(): String = readSdkVersion("com.hyprmx.android.BuildConfig", "VERSION_NAME")
}
