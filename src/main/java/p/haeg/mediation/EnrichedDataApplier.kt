package p.haeg.mediation

import java.util.concurrent.ConcurrentMap

import org.json.JSONObject

object EnrichedDataApplier {

    fun applyEnrichedData(
        param: AdConfig,
        dataEnricherKeys: List<DataEnricherKey>,
        enrichedDataMap: ConcurrentMap<DataEnricherKey, Any>
    ) {
            // Only keys present in both the list and the map are applied; a missing value leaves
            // the existing field unchanged. A value of the wrong type throws ClassCastException.
            dataEnricherKeys.forEach { key ->
                when (key) {
                    DataEnricherKey.CONTENT -> {
                        enrichedDataMap[key]?.let { param.content = it as JSONObject }
                    }

                    DataEnricherKey.HTML -> {
                        enrichedDataMap[key]?.let { param.html = it as String }
                    }

                    DataEnricherKey.TAG -> {
                        enrichedDataMap[key]?.let { param.tag = it as String }
                    }
                    else -> {}
                }
            }
    }
}
