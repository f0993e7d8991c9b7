package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk

/** BidMachine: there when its SDK class is; its version is the SDK's version constant. */
internal class BidMachineSdkInfo : AdSdkAdapterBase() {
    override val sdk: AdSdk = AdSdk.BID_MACHINE

    override fun isAdapterEnabled(): Boolean = AppUtils.classExists("io.bidmachine.BidMachine")

    override fun computeVersion(): String = readSdkVersion("io.bidmachine.BidMachine", "VERSION")
}
