package com.garlano.mytunerlib.location.sync.source.wrapper;

import com.garlano.mytunerlib.database.room.dao.CircuitDaoImpl;
import com.garlano.mytunerlib.location.sync.source.ForwardingDataSource;

/**
 * Keeps a typed reference to the same StationProviderImpl that the parent uses as its delegate.
 */
public final class DelegatingWrapper extends ForwardingDataSource {

    public final CircuitDaoImpl source;

    public DelegatingWrapper(CircuitDaoImpl source) {
        super(source);
        this.source = source;
    }

}
