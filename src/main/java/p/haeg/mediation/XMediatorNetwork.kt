/*
 * Reports XMediator as the SDK, available when its BuildConfig class is present, with a fixed
 * version string.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk

internal class XMediatorNetwork : AdSdkAdapterBase() {
    override fun getAdSdk(): AdSdk? = AdSdk.XMEDIATOR
    override val isAvailable: Boolean
        get() = AppUtils.classExists("com.etermax.xmediator.core.BuildConfig")

    override fun getVersion(): String? = "1.3.0"
}
