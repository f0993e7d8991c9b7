package com.appharbr.sdk.engine.features.samplead

import java.util.concurrent.ConcurrentHashMap
import p.haeg.mediation.AdConfig

/**
 * Which creatives the SDK has sent a sample of: a creative (ad network and creative id) is sampled
 * once per run; an ad without a creative id is not sampled.
 */
class SampleAdDataHandler private constructor() {
    private val sampled = ConcurrentHashMap<String, Long>()

    private fun keyOf(config: AdConfig): String? =
        config.creativeId?.takeIf { it.isNotEmpty() }?.let { "${config.adSdk}:$it" }

    fun shouldSendSample(config: AdConfig): Boolean = keyOf(config)?.let { !sampled.containsKey(it) } ?: false

    /** Records that the creative's sample was sent (now). */
    fun saveOrUpdateSample(config: AdConfig) {
        keyOf(config)?.let { sampled[it] = System.currentTimeMillis() }
    }

    companion object {
        private val instance = SampleAdDataHandler()

        @JvmStatic
        fun getInstance(): SampleAdDataHandler = instance
    }
}
