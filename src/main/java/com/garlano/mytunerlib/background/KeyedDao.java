/*
 * Wraps a CountryDao in the forwarding data source and also keeps it in a public, typed field for
 * direct use.
 */
package com.garlano.mytunerlib.background;

import com.garlano.mytunerlib.dao.CountryDao;
import com.garlano.mytunerlib.location.sync.source.ForwardingDataSource;

public final class KeyedDao extends ForwardingDataSource {
    public final CountryDao source;

    public KeyedDao(CountryDao countryDao) {
        super(countryDao);
        this.source = countryDao;
    }
}
