package p.haeg.mediation

/**
 * Reflection ids used to resolve the Prebid mediation views.
 */
data class PrebidMediationRefIdParams(
    val webView: ReflectionId = ReflectionId.UNCACHEABLE,
    val androidDialog: ReflectionId = ReflectionId.UNCACHEABLE,
    val exoPlayer: ReflectionId = ReflectionId.UNCACHEABLE,
)
