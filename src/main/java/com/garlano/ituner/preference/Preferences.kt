/*
 * Holds app-wide settings in shared settings: the default country code, the device token and the
 * push token. getDefaultCountryCode reads the stored code and, when it is missing or a
 * recalculation is asked for, derives one and writes it back. It tries the country closest to the
 * last known location, then the device locale's country, then the US. defaultCountry turns that
 * code into a Country row and fails hard if none matches. Every access gets the context and
 * daoSession from the MyApplication singleton.
 */
package com.garlano.ituner.preference

import com.garlano.ituner.MyApplication
import com.garlano.ituner.location.MytunerLocationManager
import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.db.objects.Country
import com.garlano.mytuner.dataprovider.db.objects.UserLocation
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import java.util.Locale

object Preferences {

    /**
     * Looked up again on each access rather than cached.
     */
    private val application: MyApplication
        get() = MyApplication.getInstance()

    val defaultCountryCode: String
        get() = getDefaultCountryCode(recalc = false)

    /**
     * Returns the stored code unless recalc is true. Once a code has been derived it is persisted,
     * so later calls skip the derivation until recalc is passed again.
     */
    fun getDefaultCountryCode(recalc: Boolean = false): String {
        val context = application.applicationContext
        var countryCode = PreferencesHelpers.getStringSetting(context, R.string.pref_key_default_country, null)
        val daoSession = application.daoSession

        if (countryCode == null || recalc) {
            // Use the country closest to the last known location,
            // or else the country of the device locale
            var setV: String? = null
            // A null here means no location from any source, which sends the lookup to the locale
            // branch.
            val latLng = MytunerLocationManager.lastLocationAnySource

            if (latLng != null) {
                val userLocation = UserLocation(latLng.latitude, latLng.longitude)
                val country = Country.getClosestCountry(daoSession, userLocation)
                setV = country?.code

            } else {
                // The locale country is lowercased to match stored country codes; for example "DE"
                // becomes "de". A locale country with no matching row gives null.
                val localeBC32 = context.resources.configuration.locale.country.lowercase()
                val country = Country.getByCountryCode(daoSession, localeBC32)
                setV = country?.code
            }

            // Falls back to the US code, "us", when neither the location nor the locale found a
            // country.
            if (setV == null) {
                countryCode = Locale.US.country.lowercase()
            } else {
                countryCode = setV
            }

            // Persisting here is what stops the next call from recomputing.
            setDefaultCountryCode(countryCode!!)
        }
        return countryCode
    }

    val defaultCountry: Country
        get() {
            val countryCode = defaultCountryCode
            val daoSession = application.daoSession
            val countryWithCode = Country.getByCountryCode(daoSession, countryCode)
            // Throws if the stored or derived code has no Country row, for example a fallback "us"
            // that is absent from the database.
            if (countryWithCode == null) {
                throw NullPointerException("Country default can't be null!")
            } else {
                return countryWithCode
            }
        }

    /**
     * Forces getDefaultCountryCode to re-derive and overwrite the stored code.
     */
    fun recalcDefaultCountryCode() {
        getDefaultCountryCode(true)
    }

    fun setDefaultCountryCode(countryCode: String) {
        PreferencesHelpers.setStringSetting(application.applicationContext, R.string.pref_key_default_country, countryCode)
    }

    val deviceToken: String?
        get() = PreferencesHelpers.getStringSetting(application.applicationContext, R.string.pref_key_other_device_token)

    /**
     * Null or empty tokens are ignored, so the previously stored token stays.
     */
    fun setDeviceToken(deviceToken: String?) {
        if (deviceToken != null && deviceToken.isNotEmpty()) {
            PreferencesHelpers.setStringSetting(application.applicationContext,
                    R.string.pref_key_other_device_token, deviceToken)
        }
    }

    val pushToken: String?
        get() = PreferencesHelpers.getStringSetting(application.applicationContext, R.string.pref_key_push_token)


    /**
     * Unlike setDeviceToken, the value is passed through without a null or empty check.
     */
    fun setPushToken(pushToken: String?) {
        PreferencesHelpers.setStringSetting(application.applicationContext, R.string.pref_key_push_token, pushToken)
    }
}
