package com.garlano.mytuner.dataprovider.db.objects;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadio;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioList;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioListDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioListDetail;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioListDetailDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.QueryBuilder;

@SuppressWarnings("unused")
public class RadioList implements NavigationEntityItem {

    private final GDAORadioList mDbRadioList;

    private RadioList(GDAORadioList dbRadioList) {
        this.mDbRadioList = dbRadioList;
    }

    @Override
    public long getObjectId() {
        return getId();
    }

    // region accessors
    public long getId() {
        return mDbRadioList.getId();
    }

    public String getName() {
        return mDbRadioList.getName();
    }

    public long getRank() {
        // The stored rank is narrowed to int before being widened back to long, so values outside
        // the int range are truncated.
        return mDbRadioList.getRank().intValue();
    }
    // endregion

    // region id accessors

    /** Returns the radio list for specific id. */
    public static RadioList get( DaoSession session, long id) {
        final GDAORadioList dbRadioList = session.getGDAORadioListDao().loadByRowId(id);
        return dbRadioList == null ? null : new RadioList(dbRadioList);
    }

    /** Returns whether there is more than one Radio List. */
    public static boolean hasStates(DaoSession session) {
        return session.getGDAORadioListDao().count() > 1;
    }

    /** Convert a list of GDAO Radio Lists into a list of regular Radio Lists. */
    private static List<RadioList> convertList(List<GDAORadioList> dbList) {
        // Null input yields null, and null elements are skipped.
        if (dbList == null) {
            return null;
        } else {
            List<RadioList> result = new ArrayList<>();

            for(GDAORadioList eachDbObject : dbList) {
                RadioList newObject = eachDbObject == null ? null : new RadioList(eachDbObject);
                if (newObject != null) {
                    result.add(newObject);
                }
            }
            return result;
        }
    }
    // endregion

    // region queries
    /** Returns a list of all Radio Lists ordered by rank. */
    public static List<RadioList> getAll(DaoSession session) {
        QueryBuilder<GDAORadioList> qb = session.getGDAORadioListDao().queryBuilder();
        qb.orderAsc(GDAORadioListDao.Properties.Rank);
        return convertList(qb.list());
    }

    /** Returns a list of all Radio Lists ordered by rank. Excludes the empty ones. */
    public static List<RadioList> getAllWithRadios(DaoSession session) {
        QueryBuilder<GDAORadioList> qb = session.getGDAORadioListDao().queryBuilder();
        qb.orderAsc(GDAORadioListDao.Properties.Rank);
        // The join yields one row per visible radio in a list, so distinct keeps each list only
        // once. Lists whose radios are all hidden, or that have no radios, are left out.
        qb.distinct();
        qb.join(
                (Join) qb.join(GDAORadioListDao.Properties.Id, GDAORadioListDetail.class, GDAORadioListDetailDao.Properties.Radio_list),
                GDAORadioListDetailDao.Properties.Radio,
                GDAORadio.class,
                GDAORadioDao.Properties.Id
        ).where(GDAORadioDao.Properties.Hidden.eq(false));
        return convertList(qb.list());
    }
    // endregion

}
