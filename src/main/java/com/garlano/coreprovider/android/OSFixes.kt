/*
 * Formats a locale as language_country, first replacing the legacy codes iw, in and ji that Locale
 * may report with he, id and yi.
 */
package com.garlano.coreprovider.android

import java.util.Locale

class OSFixes {
    companion object {
        private const val HEBREW_LEGACY_LANGUAGE = "iw"
        private const val HEBREW_LANGUAGE = "he"
        private const val INDONESIAN_LEGACY_LANGUAGE = "in"
        private const val INDONESIAN_LANGUAGE = "id"
        private const val YIDDISH_LEGACY_LANGUAGE = "ji"
        private const val YIDDISH_LANGUAGE = "yi"

        @JvmStatic
        fun localeToSimplifiedString(locale: Locale): String {
            val language = when (locale.language) {
                HEBREW_LEGACY_LANGUAGE -> HEBREW_LANGUAGE
                INDONESIAN_LEGACY_LANGUAGE -> INDONESIAN_LANGUAGE
                YIDDISH_LEGACY_LANGUAGE -> YIDDISH_LANGUAGE
                else -> locale.language
            }
            // For example a Hebrew Israel locale gives he_IL, and a locale with no country still
            // keeps the underscore, giving en_.
            return "${language}_${locale.country}"
        }
    }
}
