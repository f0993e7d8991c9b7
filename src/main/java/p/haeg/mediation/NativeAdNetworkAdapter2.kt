/*
 * Wraps a supplied session and controller. It creates no network handler, returns the given
 * controller as the handle, and uses the session's loadedAd as the ad object.
 */
package p.haeg.mediation

class NativeAdNetworkAdapter2 constructor(
    private val adNetworkParams: AdSession,
    private val adHandle: AdAdapterController
) : AdInstanceHolder() {

    override val params: AdSession get() = adNetworkParams

    override fun createAdInstance(): AdNetworkHandler? = null

    override fun createAdHandle(): AdAdapterController = adHandle

    override fun createAdObject(): Any? {
        return params.loadedAd
    }
}
