/*
 * Supplies Prefs with its app-private SharedPreferences file, as a function object the lazy
 * delegate calls once.
 */
package de.pellatec.truth

import android.content.Context
import android.content.SharedPreferences

internal class PrefsFactory(private val context: Context) : () -> SharedPreferences {
    override operator fun invoke(): SharedPreferences {
        return context.getSharedPreferences("de-prefs-filename", Context.MODE_PRIVATE)
    }
}
