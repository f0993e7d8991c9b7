/*
 * Wraps a StartDaoImpl as a ForwardingDataSource, passing it to the superclass and also keeping it
 * in a public field for direct use.
 */
package com.garlano.mytunerlib.keys;

import com.garlano.mytunerlib.location.sync.source.ForwardingDataSource;
import com.garlano.mytunerlib.dao.StartDaoImpl;

public final class ServiceHolder extends ForwardingDataSource {

    public final StartDaoImpl dataSource;

    public ServiceHolder(StartDaoImpl dataSource) {
        super(dataSource);
        this.dataSource = dataSource;
    }
}
