/*
 * Holds the state of one mediated ad. That state is the events bridge, the mediator data, a weak
 * reference to the loaded ad object, the event bus, optional publisher and mediation listeners,
 * optional in-app bidding and an IO coroutine scope. Many getters and properties read the same few
 * backing values under other names, so a change through one setter shows up under every alias.
 * destroy() ends the session by clearing data, releasing the listener and cancelling the scope.
 */
package p.haeg.mediation

import android.view.ViewGroup
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.appharbr.sdk.engine.adnetworks.inappbidding.InAppBidding
import com.appharbr.sdk.engine.listeners.AHListener
import kotlinx.coroutines.cancel
import java.lang.ref.WeakReference

class AdSession(
    private val eventsBridge: AdEventsBridge,
    @get:JvmName("mediatorExtraDataValue") val mediatorExtraData: MediatorExtraData,
    loadedAd: Any?,
    @get:JvmName("eventBusValue") val eventBus: EventBus,
    private val publisherEventsBridge: AHListener? = null,
    private val mediationEvent: MediationEventListener? = null,
    @get:JvmName("inAppBiddingValue") val inAppBidding: InAppBidding? = null
) {
    /**
     * The scope is taken once from AdScopes.getIoScope() when the session is built, and destroy()
     * cancels it, so coroutines launched on it afterwards are cancelled at once.
     */
    @get:JvmName("scopeValue") val scope = AdScopes.getIoScope()

    /**
     * A weak reference, so the session does not keep the ad object alive. A non-null ad passed in
     * may still read back as null once it is collected.
     */
    private var loadedAdRef: WeakReference<Any?> = WeakReference(loadedAd)

    /**
     * Empty until set. The JvmName annotations give the property accessors JVM names that do not
     * clash with the explicit getAdId/setAdId methods below.
     */
    @get:JvmName("adIdValue") @set:JvmName("putAdId") var adId: String = ""

    private var container: ViewGroup? = null
    /**
     * The same JvmName renaming lets this property sit beside the explicit getAdView/setAdView
     * methods.
     */
    @get:JvmName("adViewValue") @set:JvmName("putAdView") var adView: AdDataHolder<*>? = null

    fun getScope() = scope
    fun setAdId(adId: String) {
        this.adId = adId
    }
    fun setContainer(container: ViewGroup?) {
        this.container = container
    }
    fun setAdView(adView: AdDataHolder<*>?) {
        this.adView = adView
    }
    /**
     * Swaps in a new weak reference; it does not touch the object held by the old reference.
     */
    fun setLoadedAd(adView: Any?) {
        loadedAdRef = WeakReference(adView)
    }
    /**
     * Null if no ad was given, if the ad was collected, or after destroy().
     */
    fun getLoadedAd(): Any? = loadedAdRef.get()
    fun getAdId(): String = adId
    fun getContainer(): ViewGroup? = container
    fun getEventBus(): EventBus = eventBus
    fun getEventsBridge(): AdEventsBridge = eventsBridge
    fun getMediationEvents(): MediationEventListener? = mediationEvent
    fun getMediatorData(): MediatorExtraData = mediatorExtraData
    fun getAdView(): AdDataHolder<*>? = adView
    fun getPublisherListener(): AHListener? = publisherEventsBridge

    /** An ad with the publisher's in-app bidding: the router asks [CustomAdNetworkResolver] first. */
    val isCustomAdapter: Boolean get() = hasBidding()

    /**
     * Only the presence of the bidding instance counts, and isCustomAdapter returns the same
     * value.
     */
    fun hasBidding(): Boolean {
        return inAppBidding != null;
    }

    fun getInAppBidding(): InAppBidding? = inAppBidding

    // The names the adapters give these members ("AdNetworkParams"), read as properties or called.
    @get:JvmName("loadedAdValue") @set:JvmName("putLoadedAd") var loadedAd: Any?
        get() = getLoadedAd()
        set(value) = setLoadedAd(value)
    /**
     * Every accessor from here on forwards to the weak ad reference, adView, mediatorExtraData or
     * the scope, so none holds state of its own.
     */
    @get:JvmName("adObjectValue") val adObject: Any? get() = getLoadedAd()
    fun getAdObject(): Any? = getLoadedAd()
    fun getAd(): Any? = getLoadedAd()
    @get:JvmName("mediatorDataValue") val mediatorData: MediatorExtraData get() = mediatorExtraData
    @get:JvmName("coroutineScopeValue") val coroutineScope get() = scope
    fun getCoroutineScope() = scope
    fun getDataExtractor(): AdDataHolder<*>? = adView
    fun getAdDataHolder(): AdDataHolder<*>? = adView
    fun getAdData(): AdDataHolder<*>? = adView
    fun getMediatorExtraData(): MediatorExtraData = mediatorExtraData
    fun getAdUnit(): MediatorExtraData = mediatorExtraData
    fun getExtraData(): MediatorExtraData = mediatorExtraData
    fun getMetaData(): MediatorExtraData = mediatorExtraData
    fun getAdPayload(): MediatorExtraData = mediatorExtraData
    fun getMediatorInfo(): MediatorExtraData = mediatorExtraData
    fun getAdConfig(): MediatorExtraData = mediatorExtraData
    @get:JvmName("mediationConfigValue") val mediationConfig: MediatorExtraData get() = mediatorExtraData
    /**
     * Read from mediatorExtraData on each call; a factory-made session reports AdSdk.NONE.
     */
    fun getNetworkSdk(): AdSdk = mediatorExtraData.sdk
    @get:JvmName("mediationSdkValue") val mediationSdk: AdSdk get() = mediatorExtraData.sdk
    /**
     * The ad unit id is the placement name of the mediator data.
     */
    @get:JvmName("adUnitIdValue") val adUnitId: String get() = mediatorExtraData.placementName
    @get:JvmName("publisherListenerValue") val publisherListener: AHListener? get() = publisherEventsBridge
    @get:JvmName("mediationEventsValue") val mediationEvents: MediationEventListener? get() = mediationEvent

    /**
     * Clears the mediator data and the ad reference, releases the mediation listener, drops the
     * holder and cancels the scope last. The container, adId and eventBus are left as they are,
     * and the getters still return the cleared mediatorExtraData.
     */
    fun destroy() {
        mediatorExtraData.clear()
        loadedAdRef.clear()
        mediationEvent?.release()
        adView = null
        scope.cancel()
    }

    class Factory {
        /**
         * Builds a placeholder session with SDK NONE, a bare Any() as its data object and banner
         * format. It has no listeners or bidding, so hasBidding() is false, and its EventBus gets
         * its scope from its own getIoScope() call.
         */
        fun create(): AdSession =
            AdSession(
                eventsBridge = AdEventsBridge(),
                mediatorExtraData = MediatorExtraData(
                    AdSdk.NONE,
                    Any(),
                    AdFormat.BANNER
                ),
                loadedAd = null,
                eventBus = EventBus(AdScopes.getIoScope()),
                publisherEventsBridge = null,
                mediationEvent = null,
                inAppBidding = null
            )
    }

    companion object {
        /**
         * One factory, made when the companion is first used, is shared by all callers, while each
         * createDefault() call builds a new session.
         */
        @JvmField
        val factory: Factory = Factory()

        /** An empty placeholder session ([Factory.create]), under the name the holders call. */
        @JvmStatic
        fun createDefault(): AdSession = factory.create()
    }
}
