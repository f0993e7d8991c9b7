package de.pellatec.truth

import android.content.res.Configuration
import androidx.core.os.ConfigurationCompat
import androidx.core.os.LocaleListCompat

/** The locales of a configuration, on every API level. */
object ConfigurationLocales {
    @JvmStatic
    fun getLocales(configuration: Configuration): LocaleListCompat = ConfigurationCompat.getLocales(configuration)
}

typealias i2 = ConfigurationLocales
