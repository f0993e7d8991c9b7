package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

import kotlinx.coroutines.CoroutineScope

/**
 * Bundles what a feature needs to run for one ad; playerMuter is optional and defaults to null.
 */
data class FeaturesParams(
    val eventBus: EventBus,
    val coroutineScope : CoroutineScope,
    val adSdk : AdSdk,
    val displayActivityClassNameList : List<String>,
    val adFormat : AdFormat,
    val mediationSdk : AdSdk,
    val adUnitId : String?,
    val playerMuter : AdObjectHandler? = null
)
