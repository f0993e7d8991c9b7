package de.pellatec.truth

import android.os.Bundle
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlin.coroutines.CoroutineContext

object i1 {
    @JvmStatic
    fun plus(first: CoroutineContext, second: CoroutineContext): CoroutineContext = first + second

    @JvmStatic
    fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle = Bundle(pairs.size).apply {
        for ((key, value) in pairs) when (value) {
            null -> putString(key, null)
            is String -> putString(key, value)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Boolean -> putBoolean(key, value)
            is Double -> putDouble(key, value)
            is Float -> putFloat(key, value)
            else -> throw IllegalArgumentException("Unsupported value type ${value.javaClass.name} for key \"$key\"")
        }
    }

    /**
     * Whether this device is known to crash: Crashlytics recorded a crash of the app's last run on it.
     * The data-monetisation SDK is kept stopped then.
     */
    @JvmStatic
    fun isDeviceAffectedByCrashes(): Boolean = FirebaseCrashlytics.getInstance().didCrashOnPreviousExecution()
}
