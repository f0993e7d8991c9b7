/*
 * Keeps one ad network handler and serves it, through the AdInstanceHolder overrides, as both the
 * ad instance and the source of the loaded ad object.
 */
package p.haeg.mediation

/**
 * Holds an ad network handler and exposes its params and loaded ad object.
 */
class AdNetworkHolder(var adNetworkHandler: AdNetwork?) :
    AdInstanceHolder() {

    /**
     * Computed once at construction from the handler given to the constructor, or the default
     * session when that is null; a later setAdInstance does not change it.
     */
    private val adNetworkParams = getAdInstance()?.getAdInfo() ?: AdSession.createDefault()

    override fun setAdInstance(adInstance: AdNetwork?) {
        adNetworkHandler = adInstance
    }

    override fun createAdInstance(): AdNetwork? {
        return getAdInstance()
    }

    override fun createAdHandle(): AdAdapterController? {
        return null
    }

    override fun createAdObject(): Any? {
        return getAdInstance()?.getAdInfo()?.loadedAd
    }

    override fun getAdInstance(): AdNetwork? {
        return adNetworkHandler
    }

    override val params: AdSession
        get() = adNetworkParams
}
