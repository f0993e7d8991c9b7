/*
 * Bundles a file name, a config request and two key strings.
 */
package p.haeg.mediation

class CacheConfig(
    val fileName: String,
    val configEndPoint: AbstractCallbackRequest<Any?>,
    val lastCachingTimeKey: String,
    val existenceKey: String
)
