package de.pellatec.truth

import android.os.Build
import android.os.Bundle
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
     * Devices on which the data-monetisation SDK is kept stopped: Android releases before 7.0,
     * whose background-job APIs the SDK's workers crash on.
     */
    @JvmStatic
    fun isDeviceAffectedByCrashes(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.N
}
