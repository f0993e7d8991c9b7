package com.garlano.ituner

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build

import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Android 13 (TIRAMISU) added the PackageInfoFlags overload; older releases only have the
 * int-flags form, so the branch keeps both API levels working.
 */
private fun Context.getPackageInfo(): PackageInfo {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0))
    } else {
        packageManager.getPackageInfo(packageName, 0)
    }
}

/**
 * Swallows every Throwable from the task after reporting it to Crashlytics, so callers never see
 * the failure.
 */
inline fun runWithCrashlytics(task: () -> Unit) {
    try {
        task()
    } catch (ex: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(ex)
    }
}
