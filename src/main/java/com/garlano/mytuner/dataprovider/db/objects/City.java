/*
 * Wraps a GDAOCity row and finds the stored city nearest to a user location. getClosest runs a
 * single SQL query ordered by an approximate squared distance and returns the top row. The
 * instance getters read straight from the wrapped row, and getFullName adds the state name only
 * for countries that use states.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import androidx.annotation.Nullable;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCity;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCityDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCountry;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOState;

import java.util.Locale;

import org.greenrobot.greendao.query.Query;

public class City implements NavigationEntityItem {

    /*
     * Attributes
     */

    private final GDAOCity mDbCity;

    /*
     * Constructors
     */

    private City(GDAOCity city) {
        mDbCity = city;
    }

    /*
     * Methods
     */

    public static City getClosest(DaoSession session, @Nullable UserLocation location) {
        // With no location there is nothing to measure from, so no query runs and null is
        // returned.
        if (location == null) return null;

        final GDAOCityDao cityDao = session.getGDAOCityDao();
        // weights the longitude difference by cos²(latitude)
        final double latitudeContribution = Math.pow(Math.cos(Math.toRadians(location.getLatitude())), 2);

        // Locale.US keeps the decimal point a dot so the SQL parses. T is greenDAO's table alias.
        // Rows are ordered by dLat² + dLon²·cos²(lat); at latitude 60°, cos² is 0.25, so a degree
        // of longitude counts a quarter as much as a degree of latitude.
        Query query = cityDao.queryBuilder()
                .orderRaw(String.format(Locale.US,
                        "(ABS(%1$f-T.latitude) * ABS(%1$f-T.latitude)) + (ABS(%2$f-T.longitude) * ABS(%2$f-T.longitude)) * %3$f ASC",
                        location.getLatitude(),
                        location.getLongitude(),
                        latitudeContribution))
                .limit(1)
                .build();

        // limit(1) leaves at most one row, so unique() returns the nearest city, or null when the
        // table is empty.
        GDAOCity city = (GDAOCity) query.unique();
        if (city != null) {
            return new City(city);
        }
        return null;
    }

    public long getCountry() {
        return mDbCity.getCountry();
    }

    public Country getCountryObject() {
        GDAOCountry dbCountry = mDbCity.getCountryObject();
        Country country = null;
        if (dbCountry != null) {
            country = new Country(dbCountry);
        }
        return country;
    }

    public String getFullName() {
        GDAOCountry dbCountry = mDbCity != null ? mDbCity.getCountryObject() : null;
        // For a country that uses states and a city with a state row, this yields "Name,
        // StateName". Otherwise it yields the bare city name.
        if (dbCountry != null && dbCountry.getUse_states()) {
            GDAOState state = this.mDbCity.getStateObject();
            return getName() + (state != null ? ", " + state.getName() : "");
        } else {
            return getName();
        }
    }

    public long getId() {
        return mDbCity.getId();
    }

    public float getLatitude() {
        return mDbCity.getLatitude();
    }

    public float getLongitude() {
        return mDbCity.getLongitude();
    }

    public String getName() {
        return mDbCity.getName();
    }

    @Override
    public long getObjectId() {
        return getId();
    }

    public long getState() {
        return mDbCity.getState();
    }
}
