/*
 * Holds the ad data parsed from a bidding response, plus reflection helpers that fetch that
 * response and its fields from ad objects. Construction loads the mediation config from the
 * registry, and the helpers pass its md values to reflection. parseData sorts a raw string into
 * VAST, JSON or MRAID and records the matching data and media type. isJson, isVast and getData
 * read that result.
 */
package p.haeg.mediation

import android.os.Bundle
import org.json.JSONObject
import org.prebid.mobile.rendering.networking.BaseNetworkTask
import java.lang.ref.WeakReference

/** The name the Prebid parsers give this base. */
typealias BiddingSettings = AdNetworkDataBase

abstract class AdNetworkDataBase(val adNetworkParams: AdSession) : AdDataHolder<Any> {

    /**
     * Declared before the init block, so its null initializer runs first and the loaded config is
     * not overwritten.
     */
    var mediationConfig: PrebidConfig? = null
    var mraidData: String? = null
    var vastData: String? = null
    var jsonData: JSONObject? = null
    var referenceId = ""
    var mediaType = AdMediaType.UNKNOWN
    var dataType = AdDataType.UNKNOWN

    init {
        loadMediationConfig()
    }

    /**
     * Null input changes nothing, and fields set by an earlier call are not cleared, so vastData
     * or mraidData may remain from a previous parse.
     */
    fun parseData(data: String?) {
        data?.let {
            try {
                when {
                    // Classification is by prefix only, so leading whitespace before <?xml or {
                    // sends the data to the MRAID branch.
                    data.startsWith("<?xml") -> {
                        dataType = AdDataType.VAST
                        vastData = data
                        mediaType = AdMediaType.VIDEO
                    }

                    data.startsWith("{") -> {
                        dataType = AdDataType.JSON
                        // If the JSON is invalid, the catch below resets dataType and clears
                        // jsonData.
                        jsonData = JSONObject(data)
                        mediaType = AdMediaType.NORMAL
                    }

                    else -> {
                        dataType = AdDataType.MRAID
                        mraidData = data
                        mediaType = AdMediaType.MRAID
                    }
                }
            } catch (e: Exception) {
                // mediaType is not reset, so it keeps its value from before this call.
                dataType = AdDataType.UNKNOWN
                jsonData = null
            }
        }
    }

    override fun getData(): JSONObject? {
        return jsonData
    }

    fun getFirstPairValue(prebidData: Any?, key: String): String? {
        return AdDataProvider.findValue<Any>(
            ReflectionId.PREBID_UUID_STRING,
            prebidData,
            key,
            mediationConfig?.pUuid?.md
        )?.parent?.let {
            // Returns the value of the first entry of the map that holds the found key, or null
            // when that parent is not a map or the value is not a String.
            it as? Map<*, *>
        }?.toList()?.first()?.second as? String
    }

    fun getPrebidBundleString(prebidData: Any?, key: String): String? {
        val any = ReflectionHelper.findInstance(
            ReflectionId.PREBID_UUID_BUNDLE,
            Bundle::class.java,
            prebidData,
            mediationConfig?.pUuid?.md
        )
        // Null when no Bundle is found or the key is absent.
        return (any as Bundle?)?.getString(key)
    }

    fun fetchPrebidResponse(adView: WeakReference<out Any?>): String? {
        return (ReflectionHelper.findInstance(
            ReflectionId.PREBID_STRING,
            BaseNetworkTask::class.java,
            adView.get(),
            mediationConfig?.pData?.md
        ) as BaseNetworkTask?)?.let { task ->
            task.get()?.responseString
        }
    }

    open fun isJson(): Boolean {
        return dataType == AdDataType.JSON
    }

    open fun isVast(): Boolean {
        return dataType == AdDataType.VAST
    }

    fun loadMediationConfig() {
        val inAppBidding = AdSdkRegistry.get(
            adNetworkParams.mediatorData.sdk,
            adNetworkParams.mediatorData.format
        )
        // A missing entry, or one that is not a PlayerConfigProvider, makes this cast throw, so
        // construction fails.
        mediationConfig = (inAppBidding as PlayerConfigProvider).getConfigProvider()
    }

}
