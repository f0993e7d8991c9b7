/*
 * Reports IronSource as this adapter's network, with its version read from IronSourceUtils.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.ironsource.mediationsdk.utils.IronSourceUtils

class AdNetworkAdapter13 : AdSdkAdapterBase() {

    companion object {
        internal const val IRON_SOURCE_QUALIFIED_NAME = "com.ironsource.mediationsdk.utils.IronSourceUtils"
    }

    override val sdk = AdSdk.IRONSOURCE

    /**
     * The adapter counts as enabled only when the class named above is present at runtime.
     */
    override fun isAdapterEnabled() =
        AppUtils.classExists(
            IRON_SOURCE_QUALIFIED_NAME
        )

    override fun computeVersion(): String =
        IronSourceUtils.getSDKVersion()
}
