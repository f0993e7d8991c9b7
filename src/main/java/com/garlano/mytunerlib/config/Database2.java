/*
 * Maps a key's runtime type to the database access object that serves it and supplies the
 * accessors used for that mapping. Most accessors share one pattern. They read a DAO field on the
 * TunesDatabase_Impl host and create it under a lock on that host only while the field is still
 * null. They then wrap that instance in a new adapter on every call, so each DAO is built once per
 * host while the wrappers are not. resolveDao calls these accessors and returns the result only if
 * it is a TrackDao. The host field is typed SettingsListener, so every accessor casts it and
 * throws ClassCastException if the object passed in is not that implementation.
 */
package com.garlano.mytunerlib.config;

import com.garlano.mytunerlib.TunesDatabase;
import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.background.KeyedDao;
import com.garlano.mytunerlib.cache.loaders.AlbumDao;
import com.garlano.mytunerlib.keys.ServiceHolder;
import com.garlano.mytunerlib.settings.contract.SettingsListener;
import com.garlano.mytunerlib.backend.CoreConfig;
import com.garlano.mytunerlib.core.data.DataConfig;
import com.garlano.mytunerlib.core.data.DataStore;
import com.garlano.mytunerlib.core.data.query.filter.FilterConfig;
import com.garlano.mytunerlib.core.data.query.filter.FilterRule;
import com.garlano.mytunerlib.core.data.query.filter.usage.UsageFilter;
import com.garlano.mytunerlib.dao.StartDaoImpl;
import com.garlano.mytunerlib.dao.CountryDao;
import com.garlano.mytunerlib.prefs.StoreDao;
import com.garlano.mytunerlib.database3.HomeScreenDao_Impl;
import com.garlano.mytunerlib.database.options.entities.DefaultEntityKey;
import com.garlano.mytunerlib.database.options.entities.config.markers.DefaultEntityMarker;
import com.garlano.mytunerlib.database.room.dao.CircuitDaoImpl;
import com.garlano.mytunerlib.database.sequence.SequenceDaoImpl;
import com.garlano.mytunerlib.domain.SuppressKey;
import com.garlano.mytunerlib.notifications.model.NotificationDescriptor;
import com.garlano.mytunerlib.location.db.NavigationDaoImpl;
import com.garlano.mytunerlib.location.db.NavigationEntryA;
import com.garlano.mytunerlib.location.db.NavigationEntryB;
import com.garlano.mytunerlib.mapping.SettingsDao_Impl;
import com.garlano.mytunerlib.core.ChannelTag;
import com.garlano.mytunerlib.core.PlaylistTag;
import com.garlano.mytunerlib.core.SubscriptionTag;
import com.garlano.mytunerlib.keys2.LeftKey;
import com.garlano.mytunerlib.keys2.RightKey;
import com.garlano.mytunerlib.keys.base.GroupKey;
import com.garlano.mytunerlib.app.dao.TrackDao;
import com.garlano.mytunerlib.database.DubDaoImpl;
import com.garlano.mytunerlib.location.sync.source.ForwardingDataSource;
import com.garlano.mytunerlib.location.sync.source.wrapper.DelegatingWrapper;
import com.garlano.mytunerlib.service.DubKey;
import com.garlano.mytunerlib.database2.EqualizerDaoImpl;
import com.garlano.mytunerlib.database2.TrafficDao;
import com.garlano.mytunerlib.suppress.SuppressDao;
import com.garlano.mytunerlib.database.dao.RadioConverters;
import com.garlano.mytunerlib.database.dao.exceptions.ExceptionsDao;

import kotlin.NoWhenBranchMatchedException;

public final class Database2 {
    public final SettingsListener host;

    public final DelegatingWrapper getQueryDao() {
        // Double-checked creation: the unlocked read skips the lock once the field is set. The
        // second null test inside the lock stops two threads that both saw null from each building
        // their own CircuitDaoImpl.
        TunesDatabase_Impl database = (TunesDatabase_Impl) this.host;
        CircuitDaoImpl circuitDao;
        if (database.circuitDao != null) {
            circuitDao = database.circuitDao;
        } else {
            synchronized (database) {
                if (database.circuitDao == null) {
                    database.circuitDao = new CircuitDaoImpl(database);
                }
                circuitDao = database.circuitDao;
            }
        }
        // A new DelegatingWrapper is returned on each call, though the CircuitDaoImpl inside stays
        // the same.
        return new DelegatingWrapper(circuitDao);
    }

    // Picks the DAO that stores the given key type; null when that DAO is not a TrackDao.
    public final TrackDao resolveDao(GroupKey id) {
        TrackDao dao;
        Object dao2;
        // Branches are tested top to bottom and the first match wins, so a key that is an instance
        // of more than one of these types is routed by whichever check comes first.
        // SubscriptionTag and LeftKey both reach the KeyedDao over CountryDao.
        if (id instanceof SubscriptionTag) {
            dao2 = getKeyDao();
        } else if (id instanceof DataStore) {
            dao2 = getQueryDao();
        } else if (id instanceof NavigationEntryA) {
            dao2 = getNavigationDao();
        } else if (id instanceof RightKey) {
            // RightKey and NavigationEntryB read storage fields straight from the host instead of
            // going through a create-once accessor, so the result is null if that field has not
            // been set.
            dao2 = ((TunesDatabase) this.host).navigationStorage;
            if (dao2 == null) {
                dao2 = null;
            }
        } else if (id instanceof NavigationEntryB) {
            dao2 = ((TunesDatabase) this.host).secondaryNavigationStorage;
            if (dao2 == null) {
                dao2 = null;
            }
        } else if (id instanceof LeftKey) {
            dao2 = getKeyDao();
        } else if (id instanceof ChannelTag) {
            dao2 = getAlbumDao();
        } else if (id instanceof PlaylistTag) {
            dao2 = getSettingsDao();
        } else if (id instanceof DefaultEntityKey) {
            dao2 = getStoreDao();
        } else if (id instanceof DefaultEntityMarker) {
            dao2 = getServiceHolder();
        } else if (id instanceof FilterConfig) {
            // FilterConfig builds its HomeScreenDao_Impl inline, with the same locked create-once
            // step as the other accessors.
            TunesDatabase_Impl database = (TunesDatabase_Impl) this.host;
            HomeScreenDao_Impl homeScreenDao;
            if (database.homeScreenDao != null) {
                homeScreenDao = database.homeScreenDao;
            } else {
                synchronized (database) {
                    if (database.homeScreenDao == null) {
                        database.homeScreenDao = new HomeScreenDao_Impl(database);
                    }
                    homeScreenDao = database.homeScreenDao;
                }
            }
            dao2 = new ForwardingDataSource(homeScreenDao);
        } else if (id instanceof CoreConfig) {
            dao2 = getSequenceDao();
        } else if (id instanceof DataConfig) {
            dao2 = getExceptionsDao();
        } else if (id instanceof FilterRule) {
            dao2 = getEqualizerDao();
        } else if (id instanceof DubKey) {
            dao2 = getDubDao();
        } else if (id instanceof UsageFilter) {
            dao2 = getTrafficDao();
        } else if (id instanceof SuppressKey) {
            dao2 = getSuppressDao();
        } else if (id instanceof NotificationDescriptor) {
            dao2 = getRadioDao();
        } else {
            // A key of any type not listed here, including null, ends in
            // NoWhenBranchMatchedException rather than a null result.
            throw new NoWhenBranchMatchedException();
        }
        // Every branch above yields some object, but only one that is a TrackDao passes through. A
        // wrapper type that does not implement TrackDao gives null, so callers must check the
        // result.
        if (dao2 instanceof TrackDao) {
            dao = (TrackDao) dao2;
        } else {
            dao = null;
        }
        return dao;
    }

    public Database2(TunesDatabase host) {
        this.host = host;
    }

    /**
     * Same once-per-host creation as getQueryDao, with the EqualizerDaoImpl wrapped in a new
     * ForwardingDataSource on each call. FilterRule keys route here.
     */
    public final ForwardingDataSource getEqualizerDao() {
        TunesDatabase_Impl database = (TunesDatabase_Impl) this.host;
        EqualizerDaoImpl equalizerDao;
        if (database.equalizerDao != null) {
            equalizerDao = database.equalizerDao;
        } else {
            synchronized (database) {
                if (database.equalizerDao == null) {
                    database.equalizerDao = new EqualizerDaoImpl(database);
                }
                equalizerDao = database.equalizerDao;
            }
        }
        return new ForwardingDataSource(equalizerDao);
    }

    /**
     * Serves CoreConfig keys. The SequenceDaoImpl is created at most once per host and wrapped
     * anew on each call.
     */
    public final ForwardingDataSource getSequenceDao() {
        TunesDatabase_Impl database = (TunesDatabase_Impl) this.host;
        SequenceDaoImpl sequenceDao;
        if (database.sequenceDao != null) {
            sequenceDao = database.sequenceDao;
        } else {
            synchronized (database) {
                if (database.sequenceDao == null) {
                    database.sequenceDao = new SequenceDaoImpl(database);
                }
                sequenceDao = database.sequenceDao;
            }
        }
        return new ForwardingDataSource(sequenceDao);
    }

    /**
     * Returns a new KeyedDao over the host's single CountryDao, and both SubscriptionTag and
     * LeftKey keys resolve here.
     */
    public final KeyedDao getKeyDao() {
        TunesDatabase_Impl database = (TunesDatabase_Impl) this.host;
        CountryDao countryDao;
        if (database.countryDao != null) {
            countryDao = database.countryDao;
        } else {
            synchronized (database) {
                if (database.countryDao == null) {
                    database.countryDao = new CountryDao(database);
                }
                countryDao = database.countryDao;
            }
        }
        return new KeyedDao(countryDao);
    }

    /**
     * Used for DubKey. The DubDaoImpl is cached on the host, and only the ForwardingDataSource
     * around it is new on each call.
     */
    public final ForwardingDataSource getDubDao() {
        TunesDatabase_Impl database = (TunesDatabase_Impl) this.host;
        DubDaoImpl dubDao;
        if (database.dubDao != null) {
            dubDao = database.dubDao;
        } else {
            synchronized (database) {
                if (database.dubDao == null) {
                    database.dubDao = new DubDaoImpl(database);
                }
                dubDao = database.dubDao;
            }
        }
        return new ForwardingDataSource(dubDao);
    }

    /**
     * PlaylistTag keys route here. Like the other wrapped getters, two calls return different
     * wrappers that delegate to the same SettingsDao_Impl.
     */
    public final ForwardingDataSource getSettingsDao() {
        TunesDatabase_Impl database = (TunesDatabase_Impl) this.host;
        SettingsDao_Impl settingsDao;
        if (database.settingsDao != null) {
            settingsDao = database.settingsDao;
        } else {
            synchronized (database) {
                if (database.settingsDao == null) {
                    database.settingsDao = new SettingsDao_Impl(database);
                }
                settingsDao = database.settingsDao;
            }
        }
        return new ForwardingDataSource(settingsDao);
    }

    /**
     * Unlike the other accessors, this does no locking of its own. It takes the underlying DAO
     * from the host's getFileDao and builds a new AlbumDao around it on each call. ChannelTag keys
     * use it.
     */
    public final AlbumDao getAlbumDao() {
        return new AlbumDao(((TunesDatabase_Impl) this.host).getFileDao());
    }

    /**
     * Returns the cached NavigationDaoImpl itself, with no wrapper, so repeated calls give the
     * same instance. NavigationEntryA keys use it.
     */
    public final NavigationDaoImpl getNavigationDao() {
        TunesDatabase_Impl database = (TunesDatabase_Impl) this.host;
        NavigationDaoImpl navigationDao;
        if (database.navigationDao != null) {
            navigationDao = database.navigationDao;
        } else {
            synchronized (database) {
                if (database.navigationDao == null) {
                    database.navigationDao = new NavigationDaoImpl(database);
                }
                navigationDao = database.navigationDao;
            }
        }
        return navigationDao;
    }

    /**
     * DefaultEntityKey keys route here, to a wrapper around the host's single StoreDao.
     */
    public final ForwardingDataSource getStoreDao() {
        TunesDatabase_Impl database = (TunesDatabase_Impl) this.host;
        StoreDao storeDao;
        if (database.storeDao != null) {
            storeDao = database.storeDao;
        } else {
            synchronized (database) {
                if (database.storeDao == null) {
                    database.storeDao = new StoreDao(database);
                }
                storeDao = database.storeDao;
            }
        }
        return new ForwardingDataSource(storeDao);
    }

    /**
     * DataConfig keys route here, and ExceptionsDao follows the same create-once-under-lock rule.
     */
    public final ForwardingDataSource getExceptionsDao() {
        TunesDatabase_Impl database = (TunesDatabase_Impl) this.host;
        ExceptionsDao exceptionsDao;
        if (database.exceptionsDao != null) {
            exceptionsDao = database.exceptionsDao;
        } else {
            synchronized (database) {
                if (database.exceptionsDao == null) {
                    database.exceptionsDao = new ExceptionsDao(database);
                }
                exceptionsDao = database.exceptionsDao;
            }
        }
        return new ForwardingDataSource(exceptionsDao);
    }

    /**
     * DefaultEntityMarker keys route here. The host field is named markerDao but holds a
     * StartDaoImpl, which is returned inside a new ServiceHolder.
     */
    public final ServiceHolder getServiceHolder() {
        TunesDatabase_Impl database = (TunesDatabase_Impl) this.host;
        StartDaoImpl markerDao;
        if (database.markerDao != null) {
            markerDao = database.markerDao;
        } else {
            synchronized (database) {
                if (database.markerDao == null) {
                    database.markerDao = new StartDaoImpl(database);
                }
                markerDao = database.markerDao;
            }
        }
        return new ServiceHolder(markerDao);
    }

    /**
     * SuppressKey keys route here, with the SuppressDao created once per host.
     */
    public final ForwardingDataSource getSuppressDao() {
        TunesDatabase_Impl database = (TunesDatabase_Impl) this.host;
        SuppressDao suppressDao;
        if (database.suppressDao != null) {
            suppressDao = database.suppressDao;
        } else {
            synchronized (database) {
                if (database.suppressDao == null) {
                    database.suppressDao = new SuppressDao(database);
                }
                suppressDao = database.suppressDao;
            }
        }
        return new ForwardingDataSource(suppressDao);
    }

    /**
     * NotificationDescriptor keys route here. The host's radioDao field holds a RadioConverters
     * instance, which is wrapped like the other DAOs.
     */
    public final ForwardingDataSource getRadioDao() {
        TunesDatabase_Impl database = (TunesDatabase_Impl) this.host;
        RadioConverters radioDao;
        if (database.radioDao != null) {
            radioDao = database.radioDao;
        } else {
            synchronized (database) {
                if (database.radioDao == null) {
                    database.radioDao = new RadioConverters(database);
                }
                radioDao = database.radioDao;
            }
        }
        return new ForwardingDataSource(radioDao);
    }

    /**
     * UsageFilter keys, the last type tested in resolveDao, route here to a wrapper around the
     * host's single TrafficDao.
     */
    public final ForwardingDataSource getTrafficDao() {
        TunesDatabase_Impl database = (TunesDatabase_Impl) this.host;
        TrafficDao trafficDao;
        if (database.trafficDao != null) {
            trafficDao = database.trafficDao;
        } else {
            synchronized (database) {
                if (database.trafficDao == null) {
                    database.trafficDao = new TrafficDao(database);
                }
                trafficDao = database.trafficDao;
            }
        }
        return new ForwardingDataSource(trafficDao);
    }
}
