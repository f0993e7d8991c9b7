/*
 * A city row that can lazily load its country and state. __setDaoSession attaches the entity;
 * getCountryObject and getStateObject then load the target by the stored id and cache it with that
 * id, reloading only when the id changes, while setCountryObject and setStateObject update id,
 * cache and resolved key together. delete, update and refresh act through the attached DAO and
 * throw DaoException when detached.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import java.io.Serializable;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "city".
 */
public class GDAOCity implements Serializable {

    private Long id;
    private String name;
    /**
     * Float keeps about seven significant digits, so a coordinate near 100 degrees is held only to
     * about five decimal places.
     */
    private Float latitude;
    private Float longitude;
    private Long country;
    private Long state;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GDAOCityDao myDao;

    private GDAOCountry countryObject;

    /**
     * Id the cached countryObject was loaded for; transient, so after deserialization it is null
     * and the next getCountryObject loads again, needing an attached session, even though
     * countryObject itself was serialized.
     */
    private transient Long countryObject__resolvedKey;

    private GDAOState stateObject;

    private transient Long stateObject__resolvedKey;

    /**
     * Constructors leave the entity detached, so relation loading and delete, update and refresh
     * throw DaoException until __setDaoSession runs.
     */
    public GDAOCity() {
    }

    public GDAOCity(Long id) {
        this.id = id;
    }

    public GDAOCity(Long id, String name, Float latitude, Float longitude, Long country, Long state) {
        this.id = id;
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.country = country;
        this.state = state;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity again.
        myDao = daoSession != null ? daoSession.getGDAOCityDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Float getLatitude() {
        return latitude;
    }

    public void setLatitude(Float latitude) {
        this.latitude = latitude;
    }

    public Float getLongitude() {
        return longitude;
    }

    public void setLongitude(Float longitude) {
        this.longitude = longitude;
    }

    public Long getCountry() {
        return country;
    }

    public void setCountry(Long country) {
        this.country = country;
    }

    public Long getState() {
        return state;
    }

    public void setState(Long state) {
        this.state = state;
    }

    /** To-one relationship, resolved on first access. */
    public GDAOCountry getCountryObject() {
        Long __key = this.country;
        // equals compares Long values; with country 5 cached, setCountry(7) makes the next call
        // reload. A null country never counts as resolved, so every call takes the load path and
        // needs a session.
        if (countryObject__resolvedKey == null || !countryObject__resolvedKey.equals(__key)) {
            __throwIfDetached();
            GDAOCountryDao targetDao = daoSession.getGDAOCountryDao();
            GDAOCountry countryObjectNew = targetDao.load(__key);
            // The load runs outside the lock, so two threads may both load; the lock only writes
            // object and key as a pair.
            synchronized (this) {
                countryObject = countryObjectNew;
            	countryObject__resolvedKey = __key;
            }
        }
        return countryObject;
    }

    public void setCountryObject(GDAOCountry countryObject) {
        synchronized (this) {
            this.countryObject = countryObject;
            // Sets id and cache together and marks them resolved, so the next getCountryObject
            // returns this object without loading, even when detached; passing null clears the id.
            country = countryObject == null ? null : countryObject.getId();
            countryObject__resolvedKey = country;
        }
    }

    /** To-one relationship, resolved on first access. */
    public GDAOState getStateObject() {
        Long __key = this.state;
        if (stateObject__resolvedKey == null || !stateObject__resolvedKey.equals(__key)) {
            __throwIfDetached();
            GDAOStateDao targetDao = daoSession.getGDAOStateDao();
            GDAOState stateObjectNew = targetDao.load(__key);
            synchronized (this) {
                stateObject = stateObjectNew;
            	stateObject__resolvedKey = __key;
            }
        }
        return stateObject;
    }

    public void setStateObject(GDAOState stateObject) {
        synchronized (this) {
            this.stateObject = stateObject;
            state = stateObject == null ? null : stateObject.getId();
            stateObject__resolvedKey = state;
        }
    }

    /**
    * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
    * Entity must attached to an entity context.
    */
    public void delete() {
        __throwIfDetached();
        myDao.delete(this);
    }

    /**
    * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
    * Entity must attached to an entity context.
    */
    public void update() {
        __throwIfDetached();
        myDao.update(this);
    }

    /**
    * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
    * Entity must attached to an entity context.
    */
    public void refresh() {
        __throwIfDetached();
        myDao.refresh(this);
    }

    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
