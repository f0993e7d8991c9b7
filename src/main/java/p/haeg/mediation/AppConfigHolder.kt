package p.haeg.mediation

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

object AppConfigHolder {
    @JvmStatic val instance: AppConfigHolder get() = this

    val blacklistConfigReader = JsonConfigReader(BlacklistConfig())
    val blacklistConfig: BlacklistConfig = blacklistConfigReader.baseConfig as BlacklistConfig
    val sdkConfigReader = JsonConfigReader(SdkConfig())
    val sdkConfig: SdkConfig = sdkConfigReader.baseConfig as SdkConfig
    val wrapperScriptLoader = WrapperScriptLoader()

    /** The SDK configuration's values (API address, end points, delays, wrapper settings). */
    @JvmStatic
    fun getConfig(): JsonConfigReader = sdkConfigReader

    /** The feature switches the block list's SDK settings ("sdk_settings"."ff") carry. */
    fun getFeatures(): SdkFeatures =
        SdkFeatures(blacklistConfig.getJsonConfig().optJSONObject("sdk_settings")?.optJSONObject("ff"))

    /** Whether the block list's settings let the SDK mute the ads it watches. */
    fun isMuteAdsEnabled(): Boolean = getFeatures().muteFlag()

    fun launchService(
        serviceCoroutineDispatcher: CoroutineDispatcher,
        callbackCoroutineDispatcher: CoroutineDispatcher,
        ahCallback: ConfigCallback
    ) {
        // The periodic runner starts from invokeOnCompletion. It therefore starts even if storing
        // the decoded data throws or the job is cancelled, and only after that job has ended.
        AdScopes.getScope().launch(serviceCoroutineDispatcher) {
            sdkConfig.storeDecodedData(null)
        }.invokeOnCompletion {
            ServiceRunner.runPeriodically(
                serviceCoroutineDispatcher,
                callbackCoroutineDispatcher,
                ahCallback,
                blacklistConfig,
                sdkConfig,
                wrapperScriptLoader
            )
        }
    }
}
