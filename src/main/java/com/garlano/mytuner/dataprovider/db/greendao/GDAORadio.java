/*
 * Holds one radio row's columns and lazily resolves its related country and stream list through an
 * attached DaoSession, caching each result on the instance. A session is injected by
 * __setDaoSession, and delete, refresh, update and the relation loads throw DaoException while it
 * is absent. getFrequencyDescription runs a raw SQL query over the radios_cities and city tables
 * to build a subtitle from the city nearest the user, falls back to the country name, and caches
 * that text in mSubtitle. The session fields and the resolved country key are transient, so a
 * deserialized copy starts detached.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlano.mytuner.dataprovider.db.objects.UserLocation;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class GDAORadio implements Serializable {

    private Long id;
    private Long ord;
    private String name;
    private String image_url;
    private Boolean hidden;
    private Boolean has_metadata;
    private Boolean ignore_metadata;
    private String geolocation_codes;
    private String regional_slug;
    private String status;
    private Long country;
    /**
     * Country id that countryObject was last loaded or set for; getCountryObject compares it with
     * country to decide whether to reload.
     */
    private transient Long countryObject__resolvedKey;

    /**
     * Null means not yet loaded; getGDAOStreamList fills it and resetGDAOStreamList clears it.
     */
    private List<GDAOStream> gDAOStreamList;

    /**
     * Cached subtitle from getFrequencyDescription; once non-empty it is returned as is, even when
     * a different location is passed later.
     */
    private String mSubtitle;

    /** Used for active entity operations. */
    private transient DaoSession daoSession;
    private transient GDAORadioDao myDao;

    private GDAOCountry countryObject;

    public GDAORadio() {
    }

    public GDAORadio(Long id) {
        this.id = id;
    }

    public GDAORadio(Long id, Long ord, String name, String image_url, Boolean hidden, Boolean has_metadata, Boolean ignore_metadata, String geolocation_codes, String regional_slug, String status, Long country) {
        this.id = id;
        this.ord = ord;
        this.name = name;
        this.image_url = image_url;
        this.hidden = hidden;
        this.has_metadata = has_metadata;
        this.ignore_metadata = ignore_metadata;
        this.geolocation_codes = geolocation_codes;
        this.regional_slug = regional_slug;
        this.status = status;
        this.country = country;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, since myDao becomes null.
        myDao = daoSession != null ? daoSession.getGDAORadioDao() : null;
    }

    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    public void delete() {
        __throwIfDetached();
        myDao.delete(this);
    }

    public Long getCountry() {
        return country;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public GDAOCountry getCountryObject() {
        // Reloads when no key has been resolved yet or country has changed since; for example, a
        // resolved key of 5 with country 7 loads country 7. The load runs outside the lock, and
        // only the two assignments are synchronized, which keeps the object and its key
        // consistent.
        Long __key = this.country;
        if (countryObject__resolvedKey == null || !countryObject__resolvedKey.equals(__key)) {
            __throwIfDetached();
            GDAOCountry countryObjectNew = (GDAOCountry) daoSession.getGDAOCountryDao().load(__key);
            synchronized (this) {
                countryObject = countryObjectNew;
                countryObject__resolvedKey = __key;
            }
        }
        return countryObject;
    }

    @NonNull
    public String getFrequencyDescription(@Nullable UserLocation userLocation) {
        // The nearest-city query runs only when nothing is cached, a session is attached and a
        // location is given; otherwise only the country fallback below applies.
        if (mSubtitle == null && daoSession != null && userLocation != null) {

            double distance = 1;

            final double latitude = userLocation.getLatitude();
            final double longitude = userLocation.getLongitude();
            // Weight for longitude differences, cos² of the latitude: at 60° the cosine is 0.5, so
            // 1° of longitude counts 0.25 against 1° of latitude counting 1.
            distance *= Math.pow(Math.cos(Math.toRadians(latitude)), 2);

            // Bound to ?1 to ?4 in order; Long.toString unboxes id, so a null id throws
            // NullPointerException here.
            String[] arr = {Long.toString(id), String.valueOf(latitude), String.valueOf(longitude), String.valueOf(distance)};

            // Among the radio's city rows, orders by squared latitude difference plus weighted
            // squared longitude difference and keeps the closest. The text is the city name,
            // omitted when the city id is 0, plus ' - ' and the frequency when it is not empty; a
            // city 'Riverton' with '98.1' gives 'Riverton - 98.1'.
            String query = "SELECT CASE WHEN c.id != 0 THEN c.name ELSE '' END || CASE WHEN rc.frequency != '' THEN ' - ' || rc.frequency ELSE '' END\n" +
                    "FROM radios_cities rc INNER JOIN city c ON c.id = rc.city\n" +
                    "WHERE rc.radio = ?1 \n" +
                    "ORDER BY (ABS(?2-c.latitude) * ABS(?2-c.latitude)) + (ABS(?3-c.longitude) * ABS(?3-c.longitude)) * ?4 ASC\n" +
                    "LIMIT 1";
            // Runs directly on the raw SQLite handle behind the session, outside the DAO layer.
            Cursor cursor = ((SQLiteDatabase) daoSession.getDatabase().getRawDatabase()).rawQuery(query, arr);
            if (cursor != null) {
                // No matching row leaves mSubtitle null, which triggers the country fallback.
                if (cursor.moveToFirst()) {
                    mSubtitle = cursor.getString(0);
                }
                cursor.close();
            }
        }
        // Null or empty text falls back to the country name, or "" when there is no country.
        // Because "" is stored, later calls skip the query but repeat this fallback.
        // getCountryObject can throw DaoException here for a detached entity whose country was
        // never resolved.
        if (mSubtitle == null || mSubtitle.isEmpty()) {
            GDAOCountry countryObject = getCountryObject();
            mSubtitle = countryObject != null ? countryObject.getName() : "";
        }
        return mSubtitle;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<GDAOStream> getGDAOStreamList() {
        // Double-checked: the query runs outside the lock, so two first callers may both query,
        // but only the first result is kept.
        if (gDAOStreamList == null) {
            __throwIfDetached();
            List<GDAOStream> gDAOStreamListNew = daoSession.getGDAOStreamDao()._queryGDAORadio_GDAOStreamList(id);
            synchronized (this) {
                if (gDAOStreamList == null) {
                    gDAOStreamList = gDAOStreamListNew;
                }
            }
        }
        return gDAOStreamList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetGDAOStreamList() {
        gDAOStreamList = null;
    }

    public String getGeolocation_codes() {
        return geolocation_codes;
    }

    public Boolean getHas_metadata() {
        return has_metadata;
    }

    public Boolean getHidden() {
        return hidden;
    }

    public Long getId() {
        return id;
    }

    public Boolean getIgnore_metadata() {
        return ignore_metadata;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getName() {
        return name;
    }

    public Long getOrd() {
        return ord;
    }

    public String getRegional_slug() {
        return regional_slug;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Reloads this entity's columns from the database and requires an attached session.
     */
    public void refresh() {
        __throwIfDetached();
        myDao.refresh(this);
    }

    /**
     * Changes only the key; the cached countryObject is replaced on the next getCountryObject
     * call, which sees the key mismatch.
     */
    public void setCountry(Long country) {
        this.country = country;
    }

    /**
     * Sets the object, the key and the resolved key together, so the next getCountryObject returns
     * this object without a load; null clears the country id.
     */
    public void setCountryObject(GDAOCountry countryObject) {
        synchronized (this) {
            this.countryObject = countryObject;
            country = countryObject == null ? null : countryObject.getId();
            countryObject__resolvedKey = country;
        }
    }

    public void setGeolocation_codes(String geolocation_codes) {
        this.geolocation_codes = geolocation_codes;
    }

    public void setHas_metadata(Boolean has_metadata) {
        this.has_metadata = has_metadata;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIgnore_metadata(Boolean ignore_metadata) {
        this.ignore_metadata = ignore_metadata;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrd(Long ord) {
        this.ord = ord;
    }

    public void setRegional_slug(String regional_slug) {
        this.regional_slug = regional_slug;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Writes the current field values back through the DAO and throws DaoException when detached.
     */
    public void update() {
        __throwIfDetached();
        myDao.update(this);
    }

}
