/*
 * Wraps greenDAO state rows so navigation code can use them as NavigationEntityItem. Static
 * finders return every state, the states of one country, or only states linked through city and
 * radio-city rows to at least one radio whose Hidden flag is false. Every list is ordered by name
 * and passes through convertList. Setters change only the wrapped entity and do not write it back
 * to the database.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCity;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCityDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadio;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioCity;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioCityDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOState;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOStateDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.QueryBuilder;

public class State implements NavigationEntityItem {

    /**
     * The wrapped row. Getters check it for null and fall back to 0 or null, but setters
     * dereference it directly.
     */
    private final GDAOState mDbState;

    private State(GDAOState dbState) {
        this.mDbState = dbState;
    }

    /**
     * Returns null for a null list and skips null elements, so the result can be shorter than the
     * input.
     */
    private static List<State> convertList(List<GDAOState> dbStateList) {
        if (dbStateList == null) { return null; }
        ArrayList<State> res = new ArrayList<>();

        for (GDAOState dbCity : dbStateList) {
            if (dbCity != null) { res.add(new State(dbCity)); }
        }

        return res;
    }

    /**
     * Loads by SQLite row id and returns null rather than an empty wrapper when no row exists.
     */
    public static State get(DaoSession session, long id) {
        GDAOState dbCity = session.getGDAOStateDao().loadByRowId(id);
        return dbCity != null ? new State(dbCity) : null;
    }

    public static List<State> getAll(DaoSession session) {
        return convertList(
                session.getGDAOStateDao()
                        .queryBuilder()
                        .orderAsc(GDAOStateDao.Properties.Name)
                        .list()
        );
    }

    public static List<State> getAllForCountry(DaoSession session, long countryId) {
        return convertList(
                session.getGDAOStateDao()
                        .queryBuilder()
                        .where(GDAOStateDao.Properties.Country.eq(countryId))
                        .orderAsc(GDAOStateDao.Properties.Name)
                        .list()
        );
    }

    public static List<State> getAllWithRadios(DaoSession session) {
        GDAOStateDao stateDao = session.getGDAOStateDao();
        QueryBuilder<GDAOState> queryBuilder = stateDao.queryBuilder();
        // Needed because the joins produce one result row per matching radio. For example, a state
        // with two visible radios in one city would otherwise appear twice.
        queryBuilder.distinct();
        queryBuilder.orderAsc(GDAOStateDao.Properties.Name);
        // Chains state.Id to city.State, then city.Id to radioCity.City, then radioCity.Radio to
        // radio.Id. The raw Join casts let each join start from the table joined before it.
        Join<GDAOState, GDAOCity> join0 = queryBuilder.join(GDAOStateDao.Properties.Id, GDAOCity.class, GDAOCityDao.Properties.State);
        Join<GDAOCity, GDAORadioCity> join1 = queryBuilder.join((Join) join0, GDAOCityDao.Properties.Id, GDAORadioCity.class, GDAORadioCityDao.Properties.City);
        Join<GDAORadioCity, GDAORadio> join2 = queryBuilder.join((Join) join1, GDAORadioCityDao.Properties.Radio, GDAORadio.class, GDAORadioDao.Properties.Id);
        // Only non-hidden radios count, so a state whose radios are all hidden is left out.
        join2.where(GDAORadioDao.Properties.Hidden.eq(false));
        return convertList(queryBuilder.list());
    }

    public static List<State> getAllWithRadiosForCountry(DaoSession session, long countryId) {
        GDAOStateDao stateDao = session.getGDAOStateDao();
        QueryBuilder<GDAOState> queryBuilder = stateDao.queryBuilder();
        queryBuilder.distinct();
        // Same joined query as getAllWithRadios, but the country filter is applied to the state
        // table itself.
        queryBuilder.where(GDAOStateDao.Properties.Country.eq(countryId));
        queryBuilder.orderAsc(GDAOStateDao.Properties.Name);
        Join<GDAOState, GDAOCity> join0 = queryBuilder.join(GDAOStateDao.Properties.Id, GDAOCity.class, GDAOCityDao.Properties.State);
        Join<GDAOCity, GDAORadioCity> join1 = queryBuilder.join((Join) join0, GDAOCityDao.Properties.Id, GDAORadioCity.class, GDAORadioCityDao.Properties.City);
        Join<GDAORadioCity, GDAORadio> join2 = queryBuilder.join((Join) join1, GDAORadioCityDao.Properties.Radio, GDAORadio.class, GDAORadioDao.Properties.Id);
        join2.where(GDAORadioDao.Properties.Hidden.eq(false));
        return convertList(queryBuilder.list());
    }

    public long getCountry() {
        return mDbState != null ? mDbState.getCountry() : 0;
    }

    public long getId() {
        return mDbState != null ? mDbState.getId() : 0;
    }

    public String getName() {
        return mDbState != null ? mDbState.getName() : null;
    }

    /**
     * Navigation identifies a state by its database id, which is 0 when no row is wrapped.
     */
    @Override
    public long getObjectId() { return getId(); }

    public void setCountry(long country) { mDbState.setCountry(country); }

    public void setId(long id) { mDbState.setId(id); }

    public void setName(String name) { mDbState.setName(name); }
}
