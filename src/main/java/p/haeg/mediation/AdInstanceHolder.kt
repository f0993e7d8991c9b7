/*
 * Lazily creates and caches the ad object, network handler and adapter controller for one ad
 * session. Each getter resolves the ad object first, so the session holds it before the handler or
 * controller is created. releaseAd clears the weak reference and drops the cached handler and
 * controller.
 */
package p.haeg.mediation

import java.lang.ref.WeakReference

abstract class AdInstanceHolder {

    private var instance : AdNetworkHandler? = null
    abstract val params: AdSession

    open fun setAdInstance(adInstance: AdNetworkHandler?) {
        this.instance = adInstance
    }

    private var adHandle : AdAdapterController? = null

    open fun setAdHandle(adHandle: AdAdapterController?) {
        this.adHandle = adHandle
    }

    abstract fun createAdObject(): Any?

    abstract fun createAdInstance(): AdNetworkHandler?

    abstract fun createAdHandle(): AdAdapterController?

    open fun getAdInstance() : AdNetworkHandler? {
        if (instance == null) {
            // Resolves the ad object first so the session holds it before creation
            getAdObject()
            instance = createAdInstance()
        }
        return instance
    }

    open fun getAdHandle() : AdAdapterController? {
        if (adHandle == null) {
            getAdObject()
            adHandle = createAdHandle()
        }
        return adHandle
    }

    /**
     * Runs once per holder. A non-null created object is stored in the session, and then the
     * session's loadedAd is weakly referenced. When creation returns null, the reference points at
     * whatever ad the session already held. Clearing the reference does not reset the lazy value.
     */
    private val lazyRef : Lazy<WeakReference<Any?>> = lazy {
        createAdObject()?.let {
            params.setLoadedAd(it)
        }
        WeakReference(params.loadedAd)
    }

    fun getAdObjectRef() = lazyRef.value

    /**
     * Falls back to a new placeholder Any once the referent is gone or was null, so callers never
     * receive null.
     */
    fun getAdObject() = getAdObjectRef().get() ?: Any()

    // The direct-mediation verifiers (BaseAdapter's subclasses) read these as properties.
    @get:JvmName("adInstanceValue") val adInstance: AdNetworkHandler? get() = getAdInstance()
    @get:JvmName("adObjectValue") val adObject: Any get() = getAdObject()

    fun releaseAd() {
        // Clearing happens first, so later getAdObject calls return the placeholder rather than
        // the old ad.
        getAdObjectRef().clear()
        getAdInstance()?.releaseResources()
        setAdInstance(null)
        setAdHandle(null)
    }
}
