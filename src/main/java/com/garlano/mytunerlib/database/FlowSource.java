/*
 * Builds a "saw_preferences_page" session record that reports, for each permission in a lazily
 * built name-to-code map, whether this app declares it and whether it is granted. The package's
 * requested permissions are read once per call, and a failed or empty read counts as declaring
 * nothing. Each map key with a non-null code becomes one IndexKey carrying that code, a status and
 * the name.
 */
package com.garlano.mytunerlib.database;

import android.content.Context;

import com.garlano.mytunerlib.device.TimestampFactory;
import com.garlano.mytunerlib.diagnostics.filters.PermissionChecker;
import com.garlano.mytunerlib.domain.CachedStationRequest;
import com.garlano.mytunerlib.service.SessionRecord;
import com.garlano.mytunerlib.cache.key.index.IndexKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import kotlin.Lazy;
import kotlin.Result;
import kotlin.LazyKt;
import kotlin.collections.ArraysKt;

public final class FlowSource {
    public final Context context;
    /**
     * Resolves on first getValue to a HashMap from permission name to Integer code, so the map is
     * built once and reused by every call.
     */
    public final Lazy permissionIndex;

    public FlowSource(Context context) {
        this.context = context;
        this.permissionIndex = LazyKt.lazy(PermissionCodeMap.INSTANCE);
    }

    public final SessionRecord buildPreferencesPage() {
        CachedStationRequest mode = CachedStationRequest.INSTANCE;
        Object requestedPermissions;
        try {
            // Flag 4096 is PackageManager.GET_PERMISSIONS, which fills requestedPermissions; an
            // app that declares none gets null here, replaced by an empty array.
            requestedPermissions = PermissionChecker.getPackageInfo(this.context.getPackageManager(), this.context.getPackageName(), 4096).requestedPermissions;
            if (requestedPermissions == null) {
                requestedPermissions = new String[0];
            }
        } catch (Throwable error) {
            // Any failure, including a missing package, is wrapped and then cleared to null below,
            // so every permission is then reported with status 2.
            requestedPermissions = new Result.Failure(error);
        }
        if (requestedPermissions instanceof Result.Failure) {
            requestedPermissions = null;
        }
        String[] pkgPerms = (String[]) requestedPermissions;
        if (pkgPerms == null) {
            pkgPerms = new String[0];
        }
        // Capacity matches the map size because each key adds at most one entry.
        ArrayList entries = new ArrayList(((HashMap) this.permissionIndex.getValue()).size());
        Iterator it = ((HashMap) this.permissionIndex.getValue()).keySet().iterator();
        // Status: 1 = declared and granted, 0 = declared but not granted, 2 = not declared
        while (it.hasNext()) {
            String perm = (String) it.next();
            IndexKey indexKey = null;
            // Example: a permission present in the manifest and granted at runtime takes the first
            // branch and gets status 1.
            if (ArraysKt.contains(pkgPerms, perm)) {
                if (PermissionChecker.hasPermission(this.context, perm)) {
                    Integer code = (Integer) ((HashMap) this.permissionIndex.getValue()).get(perm);
                    // A key mapped to a null code produces no entry and is skipped by the continue
                    // below.
                    if (code != null) {
                        indexKey = new IndexKey(code.intValue(), 1, perm);
                    }
                    if (indexKey == null) {
                        continue;
                    }
                } else {
                    Integer code = (Integer) ((HashMap) this.permissionIndex.getValue()).get(perm);
                    if (code != null) {
                        indexKey = new IndexKey(code.intValue(), 0, perm);
                    }
                    if (indexKey == null) {
                        continue;
                    }
                }
            } else {
                Integer code = (Integer) ((HashMap) this.permissionIndex.getValue()).get(perm);
                if (code != null) {
                    indexKey = new IndexKey(code.intValue(), 2, perm);
                }
                if (indexKey == null) {
                    continue;
                }
            }
            entries.add(indexKey);
        }
        long time = System.currentTimeMillis();
        // Start and end time are the same instant, since the record marks a single page view.
        return new SessionRecord(0L, "saw_preferences_page", time, time, TimestampFactory.formatDate(time), false, mode, entries);
    }
}
