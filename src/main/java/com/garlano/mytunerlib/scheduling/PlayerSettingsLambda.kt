package com.garlano.mytunerlib.scheduling

import com.garlano.mytunerlib.cache.TokenCache
import com.garlano.mytunerlib.device.adid.AdvertisingIdProvider

/**
 * Builds [AppComponents]' lazy cache contract, the advertising-id cache its callers read as
 * `cacheContract.value as TokenCache`: the components' settings store, their three flags in the
 * order they hold them, and the advertising id read through their context.
 */
internal class PlayerSettingsLambda(private val owner: AppComponents) : () -> TokenCache {
    override fun invoke(): TokenCache = TokenCache(
        owner.provider,
        owner.debugMode,
        owner.primaryFlag == true,
        owner.secondaryFlag == true,
        AdvertisingIdProvider(owner.context),
    )
}
