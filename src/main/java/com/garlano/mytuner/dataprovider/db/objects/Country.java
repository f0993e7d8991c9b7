/*
 * Wraps GDAOCountry rows and offers static lookups over the country table by list visibility,
 * code, row id, or nearness to a user location. Each lookup builds a greenDAO query, wraps the
 * results in Country objects, and returns null when nothing matches. The instance getters read
 * straight from the wrapped row. getEnabled reports the show_in_list flag, and getLocalFlagUrl
 * builds a drawable path from the country code.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCountry;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCountryDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.Query;

public class Country implements NavigationEntityItem {

    /*
     * Attributes
     */

    private final GDAOCountry mDbCountry;

    /*
     * Constructors
     */

    public Country(GDAOCountry country) {
        mDbCountry = country;
    }

    /*
     * Methods
     */

    private static List<Country> convertList(List<GDAOCountry> gdaoCountries) {
        // A null list stays null, while a non-null list always yields a new list with any null
        // elements dropped.
        if (gdaoCountries == null) return null;

        ArrayList<Country> countries = new ArrayList<>();
        for (GDAOCountry dbCountry : gdaoCountries) {
            if (dbCountry != null) {
                countries.add(new Country(dbCountry));
            }
        }
        return countries;
    }

    public static List<Country> getAll(DaoSession session) {
        final GDAOCountryDao countryDao = session.getGDAOCountryDao();
        // Only countries whose show_in_list flag is true are returned, sorted by name in ascending
        // order.
        Query query = countryDao.queryBuilder()
                .where(GDAOCountryDao.Properties.Show_in_list.eq(true))
                .orderAsc(GDAOCountryDao.Properties.Name)
                .build();

        return convertList(query.list());
    }

    @Nullable
    public static Country getByCountryCode(DaoSession session, String countryCode) {
        final GDAOCountryDao countryDao = session.getGDAOCountryDao();
        // Matching uses SQL LIKE, so % or _ in countryCode act as wildcards; unique() expects at
        // most one match.
        Query query = countryDao.queryBuilder()
                .where(GDAOCountryDao.Properties.Code.like(countryCode))
                .build();

        GDAOCountry country = (GDAOCountry) query.unique();
        if (country != null) {
            return new Country(country);
        }

        return null;
    }

    @Nullable
    public static Country getById(DaoSession session, long id) {
        // Uses the SQLite row id; null is returned when no row has that id.
        GDAOCountry dbCountry = session.getGDAOCountryDao().loadByRowId(id);
        if (dbCountry != null) {
            return new Country(dbCountry);
        }
        return null;
    }

    public static Country getClosestCountry(DaoSession session, @Nullable UserLocation location) {
        Country country = null;
        // Delegates to City.getClosest; the result is null when the location is null, no city is
        // found, or the city has no country row.
        if(location != null) {
            City closestCity = City.getClosest(session, location);
            if(closestCity != null) {
                country = closestCity.getCountryObject();
            }
        }
        return country;
    }

    public String getCode() {
        return mDbCountry.getCode();
    }

    public boolean getEnabled() {
        return mDbCountry.getShow_in_list();
    }

    public String getFlagUrl() {
        return mDbCountry.getFlag_url();
    }

    public long getId() {
        return mDbCountry.getId();
    }

    @NonNull
    public String getLocalFlagUrl() {
        // Example: code "it" gives "drawable/country_it".
        return "drawable/country_" + getCode();
    }

    public String getName() {
        return mDbCountry.getName();
    }

    @Override
    public long getObjectId() {
        return getId();
    }

    public boolean getUseStates() {
        return mDbCountry.getUse_states();
    }
}
