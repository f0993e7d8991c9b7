package com.garlano.ituner.appunlock

/**
 * Whether the app unlock was bought, as the billing flow records it.
 */
interface AppUnlockRepository {
    fun isAppPurchased(): Boolean

    fun purchasedInApp()

    fun purchaseVerificationFailed()
}
