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
