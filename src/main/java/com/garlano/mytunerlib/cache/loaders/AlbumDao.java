/*
 * Same forwarding wrapper for a FileDao, which stays reachable with its own type through the
 * public source field.
 */
package com.garlano.mytunerlib.cache.loaders;

import com.garlano.mytunerlib.dao.FileDao;
import com.garlano.mytunerlib.location.sync.source.ForwardingDataSource;

public final class AlbumDao extends ForwardingDataSource {
    public final FileDao source;

    public AlbumDao(FileDao fileDao) {
        super(fileDao);
        this.source = fileDao;
    }
}
