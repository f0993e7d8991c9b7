/*
 * Forwarding data source built over a StoreDao, which also keeps the DAO in its own public field
 * so it can be reached directly.
 */
package com.garlano.mytunerlib.keys;

import com.garlano.mytunerlib.location.sync.source.ForwardingDataSource;
import com.garlano.mytunerlib.prefs.StoreDao;

public final class ServiceHolder extends ForwardingDataSource {

    public final StoreDao dataSource;

    public ServiceHolder(StoreDao dataSource) {
        super(dataSource);
        this.dataSource = dataSource;
    }
}
