/*
 * Builds a NetworkMonitor whose two permission checks and connectivity helper all come from the
 * same context, passing the polling flag through unchanged.
 */
package com.garlano.mytunerlib.config;

import android.content.Context;

import com.garlano.mytunerlib.monitor.NetworkMonitor;
import com.garlano.mytunerlib.net.ConnectivityHelper;

public final class RepositoryFactory {
    public static NetworkMonitor createRepository(Context context, boolean pollingEnabled) {
        return new NetworkMonitor(context, new NetworkStatePermissionCheck(context), new WifiStatePermissionCheck(context), new ConnectivityHelper(context), pollingEnabled);
    }
}
