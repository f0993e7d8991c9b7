package com.garlano.mytuner.dataprovider.api

import java.util.Locale

/**
 * Builds "language_country", e.g. Hebrew in Israel gives "he_IL"; an empty country still leaves
 * the trailing underscore, as in "he_".
 */
internal fun Locale.toSimplifiedString(): String {
    // Locale normalises these codes to the legacy forms, so comparing against
    // Locale("iw").language matches whichever form the platform returns.
    return when (language) {
        Locale("iw").language -> "he" //Android treats Hebrew as "iw"
        Locale("in").language -> "id" //Android treats Indonesian as "in"
        Locale("ji").language -> "yi" //Android treats Yiddish as "ji"
        else -> language
    } + "_" + country
}
