/*
 * Keeps the in-app purchase flag in a boolean preference: reading it defaults to false, a purchase
 * sets it to true, and a failed verification clears it to false except on devices whose
 * manufacturer is Huawei.
 */
package com.garlano.ituner.appunlock

import android.app.Application
import android.os.Build

import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers

import java.util.Locale

class AppUnlockRepositoryImpl(private val application: Application) : AppUnlockRepository {
    override fun isAppPurchased(): Boolean {
        return PreferencesHelpers.getBooleanSetting(application, R.string.pref_key_other_did_buy_inapp, false)
    }

    override fun purchasedInApp() {
        PreferencesHelpers.setBooleanSetting(application, R.string.pref_key_other_did_buy_inapp, true)
    }

    override fun purchaseVerificationFailed() {
        // Lowercasing with Locale.ENGLISH keeps this comparison independent of the device's
        // current locale.
        if (Build.MANUFACTURER.lowercase(Locale.ENGLISH) == "huawei") {
            // Verification failures on Huawei devices keep the purchase flag untouched
            return
        }

        PreferencesHelpers.setBooleanSetting(application, R.string.pref_key_other_did_buy_inapp, false)
    }
}
