package p.haeg.mediation

/**
 * Finds an ad's creative id (CID) text by the configuration's "cid" entry: the first text inside the
 * ad object, down to [maxDepth] levels, that contains [key] and is at most [maxLength] long (the
 * entry's "ml"), found by [AdDataProvider.findValues]; null when none does.
 */
object CidResolver {

    @JvmStatic
    fun resolve(viewType: ReflectionId, ad: Any?, key: String?, isDebug: Boolean, maxLength: Int, maxDepth: Int): DataResult<String>? {
        if (key.isNullOrEmpty()) return null
        return AdDataProvider.findValues(viewType, ad, key, 0, maxDepth).firstOrNull { it.value.length <= maxLength }
    }
}
