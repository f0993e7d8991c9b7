/*
 * Fetches a remote configuration, decodes and caches it, and notifies a waiting callback once the
 * config is ready. download uses canFetch to decide whether to send a request, and the response
 * then flows through handleResult into handleRawData. handleRawData decodes and stores the data,
 * hands it to the subclass and then checks the stored flags. Subclasses supply decoding,
 * validation, storage and the loaded and stored hooks. A failed or unusable response falls back to
 * cached data through applyDefault when the existence flag is set; otherwise the result is marked
 * FAILURE_AND_STOP.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AppHarbr
import java.io.UnsupportedEncodingException
import kotlinx.coroutines.Dispatchers
import org.json.JSONException

abstract class BaseConfigService(private val serviceParams: CacheConfig) : ConfigFetcher {

    private var pendingCallback: ConfigCallback? = null
    /**
     * Only markFailureAndStop changes this value here, and download returns whatever the field
     * holds at the moment it returns.
     */
    private var result: AdTracker = AdTracker.SUCCESS

    override suspend fun download(callback: ConfigCallback): AdTracker {
        if (canFetch()) {
            pendingCallback = callback

            try {
                // The lambda's result parameter shadows the field of the same name.
                EndPointHelper.sendRequest(serviceParams.configEndPoint, { result, rawData, data ->
                    handleResult(result, rawData, data)
                })
            } catch (e: Exception) {
                e.sendLog()
                retryOrFail()
            }
        } else if (!isCacheValid()) {
            applyDefault()
        }

        return result
    }

    fun getConfigFlag(key: String): Boolean = Preferences2.getInstance().getBoolean(key, false)

    fun handleRawData(rawData: String) {
        val decodedData = processRawData(rawData)
        storeDecodedData(decodedData)
        onDataLoaded()
        checkFlagsAndNotify()
    }

    override fun clearCallback() {
        pendingCallback = null
    }

    fun handleResult(result: CallbackResult, rawData: String?, data: Any?) {
        when (result) {
            // A success with no body is treated like a failure, and any result other than these
            // three is ignored.
            CallbackResult.SUCCESS -> rawData?.let { handleRawData(it) } ?: retryOrFail()
            CallbackResult.FAILURE -> retryOrFail()
            CallbackResult.FAILURE_AND_STOP -> markFailureAndStop()
            else -> Unit
        }
    }

    @Throws(UnsupportedEncodingException::class, JSONException::class)
    abstract fun decodeRawData(rawData: String): String
    abstract fun storeDecodedData(decodedData: String?)

    fun processRawData(rawData: String): String? {
        // Empty input yields null, so storeDecodedData then receives null.
        if (rawData.isEmpty()) return null
        try {
            val decodedData = decodeRawData(rawData)
            // Decoded data that is empty or fails validation is still returned to the caller, but
            // it is not persisted and onDataStored is not called.
            if (decodedData.isNotEmpty() && isDataValid(decodedData)) {
                Preferences2.getInstance().storeConfig(
                    serviceParams.fileName, decodedData, serviceParams.existenceKey,
                    serviceParams.lastCachingTimeKey
                )
                onDataStored()
            }

            return decodedData
        } catch (jsonException: JSONException) {
            jsonException.sendLog()
        } catch (unsupportedEncodingException: UnsupportedEncodingException) {
            // Dropping the existence key makes getFallbackFlag false, so the next canFetch allows
            // a fetch while the app is in the foreground, and retryOrFail marks failure instead of
            // using the cache.
            Preferences2.getInstance().remove(serviceParams.existenceKey)
            Preferences2.getInstance().remove(serviceParams.lastCachingTimeKey)
            unsupportedEncodingException.sendLog()
        }

        return null
    }

    abstract fun isCacheValid(): Boolean
    abstract fun isDataValid(decodedData: String): Boolean

    fun checkFlagsAndNotify() {
        // When the endpoint is expired, the callback is always cleared, but it gets SUCCESS on the
        // main dispatcher only if all three existence flags are true; when the endpoint is not
        // expired, the callback stays pending.
        if (serviceParams.configEndPoint.isExpired) {
            val sdkFlag = getConfigFlag("ge_sdk_c_exist")
            val blacklistFlag = getConfigFlag("ge_bl_exist")
            val sdkWhitelistFlag = getConfigFlag("ge_sdk_w_exist")

            if (sdkFlag && blacklistFlag && sdkWhitelistFlag) {
                pendingCallback?.let {
                    notifyConfigCallback(Dispatchers.Main, it, AdTracker.SUCCESS, this@BaseConfigService)
                }
            }
            clearCallback()
        }
    }

    abstract fun onDataLoaded()

    abstract fun onDataStored()

    open fun markFailureAndStop() {
        result = AdTracker.FAILURE_AND_STOP
    }

    fun getFallbackFlag(): Boolean {
        return Preferences2.getInstance().getBoolean(serviceParams.existenceKey, false)
    }

    fun canFetch(): Boolean {
        val context = AppHarbr.getContext()

        val isAppForeground = AppUtils.isAppInForeground(context, SessionInfo.instance.packageName)
        if (isAppForeground) {
            // As a side effect, initBlocked mirrors whether the app is in the foreground, and a
            // background app never fetches.
            AppHarbrManager.instance.initBlocked.set(true)
        } else {
            AppHarbrManager.instance.initBlocked.set(false)
            return false
        }

        // For example, with cached data present, the SDK version unchanged and isFetchEnabled
        // true, this gives false and no request is sent; flipping any one of those three gives
        // true.
        return !getFallbackFlag() || SessionInfo.instance.sdkVersionChanged || !isFetchEnabled()
    }

    abstract fun isFetchEnabled(): Boolean

    fun applyDefault() {
        try {
            storeDecodedData(null)
        } catch (e: Exception) {
            markFailureAndStop()
        }
    }

    fun retryOrFail() {
        // No request is repeated here: cached data is applied if the existence flag is set,
        // otherwise the outcome becomes FAILURE_AND_STOP.
        if (getFallbackFlag()) {
            applyDefault()
        } else {
            markFailureAndStop()
        }
    }

}
