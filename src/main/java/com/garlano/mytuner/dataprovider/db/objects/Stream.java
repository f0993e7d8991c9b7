/*
 * Read-only wrapper over a greenDAO stream row. It is loaded by row id and passes the entity's id,
 * quality, owning radio id, rank and URL straight through.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOStream;

public class Stream {

    private final GDAOStream mDbStream;

    private Stream(GDAOStream dbStream) {
        mDbStream = dbStream;
    }

    /**
     * Returns null when no row has this id. Callers must check for that, because the getters
     * dereference the entity without a guard.
     */
    public static Stream get(DaoSession session, long id) {
        GDAOStream dbStream = session.getGDAOStreamDao().loadByRowId(id);

        return dbStream != null ? new Stream(dbStream) : null;
    }

    public String deObfuscate() { return mDbStream.deObfuscate(); }

    public long getId() {
        return mDbStream.getId();
    }

    public long getQuality() {
        return mDbStream.getQuality();
    }

    public long getRadio() {
        return mDbStream.getRadio();
    }

    public long getRank() {
        return mDbStream.getRank();
    }

    public String getUrl() { return mDbStream.getUrl(); }
}
