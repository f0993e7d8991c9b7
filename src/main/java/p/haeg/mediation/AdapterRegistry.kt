/*
 * Keeps one registry of ad SDK adapters, rebuilt on each configure() call from the candidates that
 * report themselves available, along with the JSON configs for supported versions and enabled
 * networks. Other code reads adapters, versions and statuses back through lookups keyed by AdSdk.
 * reset() clears the mismatch listener, so setMismatchListener() must be called after configure().
 * That listener then receives the adapters whose status is VERSION_MISMATCH.
 */
package p.haeg.mediation

import com.appharbr.sdk.adapter.AdapterMismatchListener
import com.appharbr.sdk.configuration.model.AdapterStatus
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.AppHarbr
import org.json.JSONArray
import org.json.JSONObject
import java.util.TreeMap

internal object AdapterRegistry {
    @JvmStatic val instance: AdapterRegistry get() = this


    private var supportedVersions: JSONObject? = null
    private var enabledNetworks: JSONObject? = null

    private var mismatchListener: AdapterMismatchListener? = null

    /**
     * Sorted by AdSdk's natural order, so iteration and the debug table follow that order rather
     * than registration order.
     */
    private val adapters: TreeMap<AdSdk, AdSdkAdapterBase> =
        TreeMap()

    fun configure(
        supportedAdNetworkVersionConfig: JSONObject?,
        enabledAdNetworksConfig: JSONObject?,
        needToPrint: Boolean,
    ) {
        // Clears the old listener and adapters first, so a repeated configure() keeps no adapter
        // entries from the previous call.
        reset()
        supportedVersions = supportedAdNetworkVersionConfig
        enabledNetworks = enabledAdNetworksConfig
        registerAdapters()

        // In production mode without mediation integration, the refresh is skipped but the
        // adapters stay registered.
        if (isProductionMode() && !isMediationIntegrated()) {
            return
        }
        refreshAdapters(needToPrint)
    }

    fun getAdapters(): TreeMap<AdSdk, AdSdkAdapterBase> {
        return adapters
    }

    private fun registerAdapters() {
        listOf(
            AdColonyAdNetwork(),
            AdMobAdapter2(),
            AdMostAdNetwork(),
            AmazonSdkInfo(),
            AdNetworkAdapter05(),
            AppodealAdapterInfo(),
            BidMachineSdkInfo(),
            BigoAdsAdapter(),
            ChartboostSdkInfo(),
            AdNetworkAdapter10(),
            GamSdkInfo(),
            HyprMxSdkInfo(),
            InMobiSdkInfo(),
            AdNetworkAdapter13(),
            LevelPlaySdkInfo(),
            MintegralAdapter(),
            MolocoSdkInfo(),
            NimbusSdkInfo(),
            OgurySdkInfo(),
            PangleSdkInfo(),
            PrebidSdkInfo(),
            UnitySdkInfo(),
            VungleSdkInfo(),
            XMediatorNetwork(),
            YandexAdapter(),
        ).filter {
            // If two available adapters share an sdk, the later one in the list overwrites the
            // earlier.
            it.isAvailable
        }.forEach {
            adapters[it.sdk] = it
        }
    }

    fun isAdNetworkEnabled(adSdk: AdSdk): Boolean {
        // The key is the SDK's lower-case name. The result is false when no config was given or
        // the key is missing or not true.
        return enabledNetworks?.optBoolean(adSdk.getLowerCaseName(), false) == true
    }

    fun getSupportedVersionArray(adSdk: AdSdk): JSONArray? {
        return supportedVersions?.optJSONArray(adSdk.getLowerCaseName())
    }

    fun isProductionMode(): Boolean {
        // The inner return leaves the function with the inverse of isDebug. When no configuration
        // is available, the result is false.
        return AppHarbrManager.sdkConfiguration?.c()?.let {
            return !it.isDebug
        } ?: false
    }

    internal fun getAdapterVersion(adSdk: AdSdk): String {
        // Falls back to "0.0.0" when no adapter is registered for the SDK or it gives no version.
        return adapters[adSdk]?.getVersion() ?: "0.0.0"
    }

    internal fun readVersionField(adapterClass: Class<*>, fieldNameOfVersion: String): String {
        return AdDataProvider.readStaticVersion(adapterClass, fieldNameOfVersion) ?: "0.0.0"
    }

    private fun refreshAdapters(needToPrint: Boolean) {
        notifyMismatches()
        if (needToPrint) {
            AdNetworkDebugTable.printDebugTable(adapters)
        }
    }

    fun setMismatchListener(adapterMismatchListener: AdapterMismatchListener) {
        mismatchListener = adapterMismatchListener
        refreshAdapters(false)
    }

    private fun notifyMismatches() {
        mismatchListener?.let { listener ->
            val adapterMap: MutableMap<AdSdk, AdapterVersionInfo> =
                mutableMapOf()
            // Only VERSION_MISMATCH adapters go into the map. The listener is still called, with
            // an empty map, when none mismatch.
            adapters.filterValues { adapter ->
                adapter.adapterStatus == AdapterStatus.VERSION_MISMATCH
            }?.forEach { (adSdk, adapter) ->
                val adapterInfo = AdapterVersionInfo(
                    sdk = adSdk,
                    adapterVersion = adapter.getVersion(),
                    integratedAppHarbrVersion = "2.19.3",
                    appHarbrVersionRange = adapter.adVersion
                )
                adapterMap[adSdk] = adapterInfo
            }
            listener.onAdapterMismatchDone(adapterMap)
        }
    }

    fun getAdapterStatus(adSdk: AdSdk): AdapterStatus? = adapters[adSdk]?.adapterStatus

    fun isMediationIntegrated(): Boolean = AppHarbr.useAsDirectMediation()?.isMediationIntegrated() ?: false

    fun reset() {
        mismatchListener = null
        supportedVersions = null
        adapters.clear()
    }

}
