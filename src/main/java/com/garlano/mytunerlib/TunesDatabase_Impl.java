/*
 * Room's concrete database for TunesDatabase. It builds the SQLite open helper from the
 * configuration the builder supplies, registers fifteen tables with the invalidation tracker and
 * can empty all of them in one transaction. The file DAO is created lazily under the instance
 * lock, once per database object. The static accessors at the end expose RoomDatabase's protected
 * callback list, invalidation-tracker setup and database field to RoomSchemaDelegate, which is
 * constructed here with this instance.
 */
package com.garlano.mytunerlib;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.garlano.mytunerlib.database.DubDaoImpl;
import com.garlano.mytunerlib.database2.EqualizerDaoImpl;
import com.garlano.mytunerlib.database2.TrafficDao;
import com.garlano.mytunerlib.suppress.SuppressDao;
import com.garlano.mytunerlib.database.dao.RadioConverters;
import com.garlano.mytunerlib.database.dao.exceptions.ExceptionsDao;
import com.garlano.mytunerlib.database3.HomeScreenDao_Impl;
import com.garlano.mytunerlib.database.room.dao.CircuitDaoImpl;
import com.garlano.mytunerlib.database.sequence.SequenceDaoImpl;
import com.garlano.mytunerlib.location.db.NavigationDaoImpl;
import com.garlano.mytunerlib.mapping.SettingsDao_Impl;
import com.garlano.mytunerlib.prefs.StoreDao;
import com.garlano.mytunerlib.dao.CountryDao;
import com.garlano.mytunerlib.dao.FileDao;
import com.garlano.mytunerlib.dao.StartDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TunesDatabase_Impl extends TunesDatabase {
  // Volatile, so the unlocked read in getFileDao sees a fully built DAO once another thread has
  // assigned it.
  public volatile FileDao fileDao;

  public volatile CountryDao countryDao;

  public volatile StartDaoImpl markerDao;

  public volatile StoreDao storeDao;

  public volatile ExceptionsDao exceptionsDao;

  public volatile RadioConverters radioDao;

  public volatile SequenceDaoImpl sequenceDao;

  public volatile SuppressDao suppressDao;

  public volatile EqualizerDaoImpl equalizerDao;

  public volatile TrafficDao trafficDao;

  public volatile CircuitDaoImpl circuitDao;

  public volatile HomeScreenDao_Impl homeScreenDao;

  public volatile SettingsDao_Impl settingsDao;

  public volatile DubDaoImpl dubDao;

  public volatile NavigationDaoImpl navigationDao;

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper receives the schema delegate and two hash strings. On open, Room compares the
    // identity hash with the one stored in the file, so the hashes must change whenever the schema
    // changes.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomSchemaDelegate(this), "c2860b2969baa8cc304d6ed057c4b34c", "a0b40bf324fac14473eb87d5a701bc08");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder: with encryption it is the EncryptedOpenHelperFactory set
    // by TunesDatabaseProvider, otherwise Room's default. Encryption is therefore decided entirely
    // outside this method.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so both maps are empty. The names passed to the tracker
    // are the same fifteen tables that clearAllTables empties, and they must stay in step with the
    // real schema.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "file","countries","start","store","exceptions","radio","sequence","suppress","equalizer","traffic","circuit","home_screen","settings","dub","navigation");
  }

  @Override
  public final void clearAllTables() {
    // Deleting from every table is heavy disk work, so the assertion makes a call on the main
    // thread fail.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // All fifteen deletes share one transaction. If any statement throws, setTransactionSuccessful
    // is skipped and endTransaction rolls back every table.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `file`");
      _db.execSQL("DELETE FROM `countries`");
      _db.execSQL("DELETE FROM `start`");
      _db.execSQL("DELETE FROM `store`");
      _db.execSQL("DELETE FROM `exceptions`");
      _db.execSQL("DELETE FROM `radio`");
      _db.execSQL("DELETE FROM `sequence`");
      _db.execSQL("DELETE FROM `suppress`");
      _db.execSQL("DELETE FROM `equalizer`");
      _db.execSQL("DELETE FROM `traffic`");
      _db.execSQL("DELETE FROM `circuit`");
      _db.execSQL("DELETE FROM `home_screen`");
      _db.execSQL("DELETE FROM `settings`");
      _db.execSQL("DELETE FROM `dub`");
      _db.execSQL("DELETE FROM `navigation`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Once the transaction has ended, a full WAL checkpoint writes the deletions into the main
      // file. The cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it runs only when no outer transaction is
      // still open. A caller's enclosing transaction, for example, would still be open after the
      // nested endTransaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public final List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No automatic migrations are declared. Schema changes therefore rely on the builder's
    // fallback, which TunesDatabaseProvider sets to destructive recreation.
    return Arrays.asList();
  }

  @Override
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // The set is empty because no auto-migration needs a spec.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each of the fifteen listed classes maps to an empty list, so Room must supply no type
    // converter to any of them.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(FileDao.class, Collections.emptyList());
    _typeConvertersMap.put(CountryDao.class, Collections.emptyList());
    _typeConvertersMap.put(StartDaoImpl.class, Collections.emptyList());
    _typeConvertersMap.put(StoreDao.class, Collections.emptyList());
    _typeConvertersMap.put(ExceptionsDao.class, Collections.emptyList());
    _typeConvertersMap.put(RadioConverters.class, Collections.emptyList());
    _typeConvertersMap.put(SequenceDaoImpl.class, Collections.emptyList());
    _typeConvertersMap.put(SuppressDao.class, Collections.emptyList());
    _typeConvertersMap.put(EqualizerDaoImpl.class, Collections.emptyList());
    _typeConvertersMap.put(TrafficDao.class, Collections.emptyList());
    _typeConvertersMap.put(CircuitDaoImpl.class, Collections.emptyList());
    _typeConvertersMap.put(HomeScreenDao_Impl.class, Collections.emptyList());
    _typeConvertersMap.put(SettingsDao_Impl.class, Collections.emptyList());
    _typeConvertersMap.put(DubDaoImpl.class, Collections.emptyList());
    _typeConvertersMap.put(NavigationDaoImpl.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final FileDao getFileDao() {
    // The unlocked read returns an existing DAO cheaply. The second null check inside
    // synchronized(this) stops two threads that both saw null from building two objects.
    if (fileDao != null) {
      return fileDao;
    } else {
      synchronized(this) {
        if(fileDao == null) {
          fileDao = new FileDao(this);
        }
        return fileDao;
      }
    }
  }

  // Static accessors to protected RoomDatabase members, used by the open delegate
  public static List getCallbacks(TunesDatabase_Impl impl) {
    // Returns the live list rather than a copy, so changes made through it alter the database's
    // own callback list.
    return impl.mCallbacks;
  }

  public static List getCallbackList(TunesDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  // Like every accessor from here down to getOnOpenCallbackListCopy, this returns the same list
  // object as getCallbacks.
  public static List getCallbackListCopy(TunesDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getOnCreateCallbacks(TunesDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getOnCreateCallbackList(TunesDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getOnCreateCallbackListCopy(TunesDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getOnOpenCallbacks(TunesDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getOnOpenCallbackList(TunesDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getOnOpenCallbackListCopy(TunesDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static void initInvalidationTracker(TunesDatabase_Impl impl, SupportSQLiteDatabase database) {
    // Forwards to the protected internalInitInvalidationTracker so that change tracking starts on
    // the connection the delegate passes in.
    impl.internalInitInvalidationTracker(database);
  }

  public static void setDatabase(TunesDatabase_Impl impl, SupportSQLiteDatabase database) {
    // Replaces the protected database reference directly; nothing here checks whether one was
    // already set.
    impl.mDatabase = database;
  }
}
