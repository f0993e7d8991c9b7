/*
 * Wraps permission checks and two platform calls whose signatures change at API 33 (TIRAMISU). For
 * each call it picks the newer overload when the device runs that level and the older one
 * otherwise, so callers need no version checks.
 */
package com.garlano.mytunerlib.diagnostics.filters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/** Permission checks and the permission-sensitive platform calls of the collection. */
public final class PermissionChecker {
    private PermissionChecker() {}

    public static boolean isGranted(Context context, String permission) {
        // Anything other than PERMISSION_GRANTED, including an unknown permission name, gives
        // false.
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermission(Context context, String permission) {
        // Returns exactly what isGranted returns.
        return isGranted(context, permission);
    }

    @SuppressWarnings("deprecation")
    public static PackageInfo getPackageInfo(PackageManager pm, String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The API 33 overload takes flags wrapped by PackageInfoFlags.of instead of a plain
            // int.
            return pm.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags));
        }
        // Older devices take the int overload, which is deprecated on newer levels, hence the
        // suppression; a package that is not installed throws NameNotFoundException.
        return pm.getPackageInfo(packageName, flags);
    }

    /** Registers a receiver for the system's broadcasts, not exported to other apps. */
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The flag argument exists only from API 33; below it, the two-argument call takes no
            // export flag.
            return context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        return context.registerReceiver(receiver, filter);
    }
}
