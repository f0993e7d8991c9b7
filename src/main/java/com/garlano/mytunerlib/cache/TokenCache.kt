/*
 * Resolves an identifier that is either advertising-id info from the injected provider or a
 * locally persisted access token, returned as a Result from getActiveValue. The choice rests on
 * the constructor flags and a boolean "enabled" preference under secondKey, which fetchValue
 * rewrites as it goes. fetchValue fills cachedValue from the provider or the stored copy, and
 * getOrCreateToken fills cachedToken from preferences or a newly created one. Shared companion
 * locks order access to preferences across all instances.
 */
package com.garlano.mytunerlib.cache

import com.garlano.mytunerlib.coroutines.AppDispatchers
import com.garlano.mytunerlib.device.CacheContract
import com.garlano.mytunerlib.device.adid.AdvertisingIdProvider
import com.garlano.mytunerlib.device.adid.errors.EmptyResultException
import com.garlano.mytunerlib.model.base.AccessToken
import com.garlano.mytunerlib.model.base.AdvertisingIdInfo
import com.garlano.mytunerlib.keys.PrefsConfig as SharedPreferencesSettings
import com.garlano.mytunerlib.settings.contract.SettingsProvider
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Every preference access casts the settings provider to PrefsConfig, so any other
 * SettingsProvider fails with ClassCastException.
 */
internal class TokenCache(
    internal val preferences: SettingsProvider,
    refreshOnInit: Boolean,
    private val remoteEnabled: Boolean,
    internal val localOnly: Boolean,
    internal val policy: AdvertisingIdProvider
) : CacheContract {
    /**
     * Once set, this short-circuits all later provider queries in fetchValue for this instance.
     */
    @Volatile
    internal var cachedValue: AdvertisingIdInfo? = null
    @Volatile
    private var cachedToken: AccessToken? = null

    /**
     * Starts a background fetch only when refresh is requested and the provider reports Play
     * Services available.
     */
    init {
        if (refreshOnInit && policy.isPlayServicesAvailable()) {
            refresh()
        }
    }

    fun refresh() {
        AppDispatchers.getPrimary().scope.launch {
            fetchValue()
        }
    }

    /**
     * Failures inside, such as EmptyResultException or a failed cast, come back as Result.failure
     * instead of being thrown.
     */
    suspend fun getActiveValue(): Result<Any> {
        return runCatching {
            if (remoteEnabled && !localOnly && isEnabled()) {
                getOrCreateToken()
            } else {
                val value = fetchValue()
                // A value is rejected if its flag is set or its keyName equals the sentinel.
                // fetchValue may have just stored enabled=true, so the condition below is re-read
                // and can now choose the token.
                value?.takeIf {
                    !it.flag && it.keyName != sentinelLazy.value
                } ?: if (remoteEnabled && !localOnly && isEnabled()) {
                    getOrCreateToken()
                } else {
                    value ?: throw EmptyResultException()
                }
            }
        }
    }

    /**
     * The double-checked read avoids taking the mutex once a token is cached. The second check
     * inside the lock stops two callers from both creating a token.
     */
    private suspend fun getOrCreateToken(
        create: () -> AccessToken = { SessionIdFactory() }
    ): AccessToken = cachedToken ?: lazyLock.withLock {
        val settings = preferences as SharedPreferencesSettings
        cachedToken ?: settings.preferences.getString(settings.firstValue, null)?.let {
            AccessToken(it)
        }?.also {
            cachedToken = it
        } ?: create().also {
            settings.preferences.edit().putString(settings.firstValue, it.keyName).commit()
            cachedToken = it
        }
    }

    internal fun saveValue(info: AdvertisingIdInfo) {
        synchronized(syncLock) {
            val settings = preferences as SharedPreferencesSettings
            settings.preferences.edit().putBoolean((settings.fourthKey.value as String), info.flag).commit()
            settings.preferences.edit().putString(settings.suffixedValue, info.keyName).commit()
        }
    }

    /**
     * commit returns whether the write succeeded, and that is the result here.
     */
    internal suspend fun saveEnabled(enabled: Boolean): Boolean = prefsLock.withLock {
        val settings = preferences as SharedPreferencesSettings
        settings.preferences.edit().putBoolean((settings.secondKey.value as String), enabled).commit()
    }

    private suspend fun fetchValue(): AdvertisingIdInfo? {
        // When not local-only and already enabled, no lookup happens and null is returned.
        if (localOnly || !isEnabled()) {
            // Up to seven attempts, each falling back to the last stored value
            val value = cachedValue ?: run {
                if (policy.isPlayServicesAvailable()) {
                    repeat(7) {
                        val info = runCatching { policy.getAdvertisingInfo()?.also(::saveValue) }.getOrNull()
                        // In the stored fallback, a missing flag defaults to true, so such a value
                        // is later rejected as flagged.
                        val value: AdvertisingIdInfo? = info ?: synchronized(syncLock) {
                            val settings = preferences as SharedPreferencesSettings
                            settings.preferences.getString(settings.suffixedValue, null)?.let {
                                AdvertisingIdInfo(
                                    it,
                                    settings.preferences.getBoolean((settings.fourthKey.value as String), true)
                                )
                            }
                        }
                        if (value != null) {
                            cachedValue = value
                            return@run value
                        }
                    }
                }
                null
            }
            // For example, info with flag=false and a normal keyName is returned, and if localOnly
            // it also stores enabled=false. A null, flagged or sentinel value stores enabled=true.
            return if (value == null || value.flag || value.keyName == sentinelLazy.value) {
                saveEnabled(true)
                null
            } else {
                if (localOnly) {
                    saveEnabled(false)
                }
                value
            }
        }
        return null
    }

    /**
     * Defaults to false when the key has never been written.
     */
    internal suspend fun isEnabled(): Boolean = prefsLock.withLock {
        val settings = preferences as SharedPreferencesSettings
        settings.preferences.getBoolean((settings.secondKey.value as String), false)
    }

    /**
     * These locks are static, so all TokenCache instances serialize on them together.
     */
    companion object {
        private val lazyLock = Mutex()
        private val prefsLock = Mutex()
        internal val syncLock = Any()
        internal val sentinelLazy = lazy(MaskedUuidFactory)
    }
}
