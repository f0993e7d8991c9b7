/*
 * Reads the consent choices that a consent tool stores in the app's default SharedPreferences
 * under IABTCF keys and turns them into yes/no answers, an ads mode, and lists of purpose ids. The
 * purpose and vendor values are read as strings of '0' and '1' characters, where the character at
 * position n-1 stands for id n. Every public and internal entry point opens the preferences again
 * and reads them at call time, so no state is kept between calls. getAdsMode builds on the three
 * canShow checks, which share the same private bit-checking helpers.
 */
package com.garlano.coreprovider.consent.iab

import android.content.Context
import android.preference.PreferenceManager
import com.garlano.coreprovider.consent.model.AdsMode
import timber.log.Timber

object IABTCFUtils {
    private const val KEY_IABTCF_APP_PURPOSE_CONSENTS = "IABTCF_PublisherConsent"
    private const val KEY_IABTCF_APP_PURPOSE_LEGITIMATE_INTERESTS = "IABTCF_PublisherLegitimateInterests"

    private const val KEY_IABTCF_TCF_PURPOSE_CONSENTS = "IABTCF_PurposeConsents"
    private const val KEY_IABTCF_TCF_PURPOSE_LEGITIMATE_INTERESTS = "IABTCF_PurposeLegitimateInterests"
    private const val KEY_IABTCF_TCF_VENDOR_CONSENTS = "IABTCF_VendorConsents"

    private const val KEY_IABTCF_GDPR_APPLIES = "IABTCF_gdprApplies"
    private const val KEY_IABTCF_TCSTRING = "IABTCF_TCString"

    /**
     * Ids are 1-based: for "1011", index 3 reads input[2] == '1' and gives true, while index 2
     * reads '0' and gives false. An index of zero or less, or one past the end of the string,
     * gives false instead of throwing.
     */
    private fun hasAttribute(input: String, index: Int): Boolean {
        return index > 0 && input.length >= index && input[index - 1] == '1'
    }

    /**
     * Every listed purpose must be '1' in the consent string; an empty purposes array passes,
     * because the loop never runs.
     */
    private fun hasConsentFor(purposes: IntArray, consent: String): Boolean {
        for (index in purposes) {
            if (!hasAttribute(consent, index)) {
                return false
            }
        }
        return true
    }

    /**
     * Each purpose passes if either string has it: with consent "10" and LI "01", purposes 1 and 2
     * both pass, while purpose 3 fails because both strings are too short.
     */
    private fun hasConsentOrLegitimateInterestFor(purposes: IntArray, consent: String, li: String): Boolean {
        for (index in purposes) {
            if (!hasAttribute(li, index) && !hasAttribute(consent, index)) {
                return false
            }
        }
        return true
    }

    /**
     * Reads the publisher keys rather than the general purpose keys used by the other checks. Both
     * strings must be non-blank, so a missing legitimate-interest string gives false even if
     * consent alone would cover every purpose.
     */
    internal fun acceptedDataCollection(context: Context): Boolean {
        // Publisher purposes 1, 9 and 10 need consent or legitimate interest
        val preferences = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE)
        val purposeConsents = preferences.getString(
            KEY_IABTCF_APP_PURPOSE_CONSENTS, null
        )
        if (purposeConsents.isNullOrBlank()) return false

        val purposeLI = preferences.getString(
            KEY_IABTCF_APP_PURPOSE_LEGITIMATE_INTERESTS, null
        )
        if (purposeLI.isNullOrBlank()) return false

        return hasConsentOrLegitimateInterestFor(intArrayOf(1, 9, 10), purposeConsents, purposeLI)
    }

    /**
     * No purpose here needs consent alone, so a purpose granted only by legitimate interest still
     * counts.
     */
    internal fun canShowLimitedAds(context: Context): Boolean {
        // Purposes 2, 7, 9 and 10 need consent or legitimate interest
        val preferences = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE)
        val purposeConsents = preferences.getString(
            KEY_IABTCF_TCF_PURPOSE_CONSENTS, null
        )
        if (purposeConsents.isNullOrBlank()) return false

        val purposeLI = preferences.getString(
            KEY_IABTCF_TCF_PURPOSE_LEGITIMATE_INTERESTS, null
        )
        if (purposeLI.isNullOrBlank()) return false

        return hasConsentOrLegitimateInterestFor(intArrayOf(2, 7, 9, 10), purposeConsents, purposeLI)
    }

    internal fun canShowNonPersonalizedAds(context: Context): Boolean {
        // Purpose 1 needs consent
        // Purposes 2, 7, 9 and 10 need consent or legitimate interest
        val preferences = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE)
        val purposeConsents = preferences.getString(
            KEY_IABTCF_TCF_PURPOSE_CONSENTS, null
        )
        if (purposeConsents.isNullOrBlank()) return false

        val purposeLI = preferences.getString(
            KEY_IABTCF_TCF_PURPOSE_LEGITIMATE_INTERESTS, null
        )
        if (purposeLI.isNullOrBlank()) return false

        // Writes both raw strings to the debug log on each call that gets past the blank checks.
        Timber.tag("IABTCFUtils").d("IAB purposeConsents: \"$purposeConsents\"")
        Timber.tag("IABTCFUtils").d("IAB purposeLI: \"$purposeLI\"")
        // Example: consents "1000000001" and LI "0100001010" pass, because purpose 1 has consent,
        // purposes 2, 7 and 9 have legitimate interest, and purpose 10 has consent.
        return hasConsentFor(intArrayOf(1), purposeConsents) &&
                hasConsentOrLegitimateInterestFor(intArrayOf(2, 7, 9, 10), purposeConsents, purposeLI)
    }

    internal fun canShowPersonalizedAds(context: Context): Boolean {
        // Purposes 1, 3 and 4 need consent
        // Purposes 2, 7, 9 and 10 need consent or legitimate interest
        val preferences = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE)
        val purposeConsents = preferences.getString(
            KEY_IABTCF_TCF_PURPOSE_CONSENTS, null
        )
        if (purposeConsents.isNullOrBlank()) return false

        val purposeLI = preferences.getString(
            KEY_IABTCF_TCF_PURPOSE_LEGITIMATE_INTERESTS, null
        )
        if (purposeLI.isNullOrBlank()) return false

        // Compared with the non-personalized check, purposes 3 and 4 are added, and all three of
        // 1, 3 and 4 must be '1' in the consent string.
        return hasConsentFor(intArrayOf(1, 3, 4), purposeConsents) &&
                hasConsentOrLegitimateInterestFor(intArrayOf(2, 7, 9, 10), purposeConsents, purposeLI)
    }

    internal fun gdprApplies(context: Context): Boolean? {
        // 1 for applies, 0 for doesn't
        val preferences = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE)
        // Reading through `all` and `toString` accepts the flag whether it is stored as an Int or
        // a String. A missing key, or any value other than "1" or "0", gives null, so callers can
        // tell unknown apart from false.
        val value = preferences.all[KEY_IABTCF_GDPR_APPLIES]?.toString()
        return when (value) {
            "1" -> true
            "0" -> false
            else -> null
        }
    }

    internal fun getAdsMode(context: Context): AdsMode {
        // Picks the most permissive mode the stored purposes allow
        val preferences = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE)
        val purposeConsents = preferences.getString(
            KEY_IABTCF_TCF_PURPOSE_CONSENTS, null
        )
        if (purposeConsents.isNullOrBlank()) return AdsMode.NONE

        val purposeLI = preferences.getString(
            KEY_IABTCF_TCF_PURPOSE_LEGITIMATE_INTERESTS, null
        )
        if (purposeLI.isNullOrBlank()) return AdsMode.NONE

        // The checks run from most to least permissive, and the first that passes wins. Each check
        // reads the preferences again, so one call reads them up to four times.
        return when {
            canShowPersonalizedAds(context) -> AdsMode.PERSONALIZED
            canShowNonPersonalizedAds(context) -> AdsMode.NON_PERSONALIZED
            canShowLimitedAds(context) -> AdsMode.LIMITED_ADS
            else -> AdsMode.NONE
        }
    }

    internal fun getTCString(context: Context): String {
        val preferences =
            context.getSharedPreferences(
                PreferenceManager.getDefaultSharedPreferencesName(context),
                Context.MODE_PRIVATE
            )
        // A missing TC string gives an empty string, not null.
        return preferences.getString(KEY_IABTCF_TCSTRING, null) ?: ""
    }

    fun getTcfPurposeConsents(context: Context): List<Int> {
        // Only ids 1 to 11 are checked, so any characters past the eleventh are ignored.
        val allPurposeIds = (1..11).toList()

        val preferences = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE)
        val purposeConsents = preferences.getString(
            KEY_IABTCF_TCF_PURPOSE_CONSENTS, null
        )
        // Blank or missing gives an empty list, which is the same result as a string of all zeros.
        if (purposeConsents.isNullOrBlank()) return emptyList()

        // "1011" gives [1, 3, 4].
        return allPurposeIds.mapNotNull {
            if (hasAttribute(purposeConsents, it)) it else null
        }.toList()
    }

    fun getTcfPurposeLegitimateInterests(context: Context): List<Int> {
        val allPurposeIds = (1..11).toList()

        val preferences = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE)
        val purposeLI = preferences.getString(
            KEY_IABTCF_TCF_PURPOSE_LEGITIMATE_INTERESTS, null
        )
        if (purposeLI.isNullOrBlank()) return emptyList()

        // "01" gives [2].
        return allPurposeIds.mapNotNull {
            if (hasAttribute(purposeLI, it)) it else null
        }.toList()
    }

    /**
     * A vendorId of zero or less, or one beyond the length of the stored string, gives false, as
     * does a missing or blank string.
     */
    fun hasConsentedToTcfVendor(context: Context, vendorId: Int): Boolean {
        val preferences = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE)
        val vendorConsents = preferences.getString(
            KEY_IABTCF_TCF_VENDOR_CONSENTS, null
        )
        if (vendorConsents.isNullOrBlank()) return false

        return hasAttribute(vendorConsents, vendorId)
    }
}
