/*
 * Reads and writes rows of the settings table through Room and rebuilds each row as a ScanRequest
 * that holds three top-level values plus ten nested groups. The three reader methods
 * (getRecentTracks, getTrackByRemoteId, getTrackById) share one mapping: they resolve 89 column
 * indexes by name, then build each group only when at least one of its columns is non-null. The
 * transaction wrappers (findTrackByKey, getTracksByQuery, getTracksByLimit, findTrackByName) open
 * a transaction and call a reader or the superclass inside it. Writes go through adapters and
 * statements built once in the constructor, all bound to the same database instance. Every
 * blocking call begins with Room's assertNotSuspendingTransaction check.
 */
package com.garlano.mytunerlib.mapping;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.background.download.DownloadSettings;
import com.garlano.mytunerlib.config.values.ConfigValues;
import com.garlano.mytunerlib.cache.key.CacheKey;
import com.garlano.mytunerlib.connectivity.SyncConfig;
import com.garlano.mytunerlib.core.ContentTimer;
import com.garlano.mytunerlib.core.PlayerSettings;
import com.garlano.mytunerlib.core.ScanRequest;
import com.garlano.mytunerlib.core.codes.CalendarsSettings;
import com.garlano.mytunerlib.data.BaseStationProvider;
import com.garlano.mytunerlib.database.options.BooleanFlag;
import com.garlano.mytunerlib.model.settings.sections.CitiesSettings;
import com.garlano.mytunerlib.database.options.entities.Identifiable;
import com.garlano.mytunerlib.database.options.entities.config.TimeWindowConfig;
import com.garlano.mytunerlib.model.settings.sections.extra.custom.SettingsData;
import com.applovin.impl.q$$ExternalSyntheticOutline0;

import java.util.ArrayList;
import java.util.List;

import androidx.room.util.StringUtil;
import androidx.room.util.CursorUtil;

/**
 * Room data-access implementation for the settings table, used through the BaseStationProvider
 * methods it overrides. Rows leave the database as ScanRequest objects whose constructor takes, in
 * order: the action_alarm_notification_dismiss value, add_event_reminder, add_program_reminder,
 * then DownloadSettings, BooleanFlag, CalendarsSettings, CitiesSettings, PlayerSettings,
 * SettingsData, ConfigValues, TimeWindowConfig, SyncConfig and CacheKey. Any of those ten group
 * objects may be null. The reader methods and the constructor call below must follow that same
 * order.
 */
public final class SettingsDao_Impl extends BaseStationProvider {
    /**
     * The database that every query, statement and transaction here runs against. Beginning,
     * marking and ending transactions on this instance keeps the adapters' work and the reads in
     * one transaction scope.
     */
    public final RoomDatabase database;
    /**
     * Insertion adapter used both for the list insert in getTracksByIds and for the single-row
     * insert in insertAndGetId. That differs from insert, which uses singleInsertionAdapter.
     */
    public final SettingInsertionAdapter insertionAdapter;
    /**
     * Second insertion adapter, used only by insert. Keep it separate from insertionAdapter if the
     * two insert paths must keep behaving differently.
     */
    public final SettingSingleInsertAdapter singleInsertionAdapter;
    /**
     * Adapter whose handle method updateTrack calls with a single ScanRequest. Its int result is
     * returned unchanged to the caller.
     */
    public final SettingDeletionAdapter deletionAdapter;
    /**
     * Shared precompiled statement with one long parameter, used by countTracks. Callers acquire
     * it, bind it, execute it and release it, so concurrent callers do not clobber each other's
     * bindings.
     */
    public final SettingDeleteStatement deleteByIdStatement;
    /**
     * Binds every adapter and statement to the given database at construction time, so the DAO is
     * ready to use as soon as the constructor returns.
     */
    public SettingsDao_Impl(TunesDatabase_Impl tunesDatabase_Impl) {
        // The generated database is stored as its RoomDatabase base type, which is all the methods
        // below need for queries and transactions.
        this.database = tunesDatabase_Impl;
        this.insertionAdapter = new SettingInsertionAdapter(tunesDatabase_Impl);
        this.singleInsertionAdapter = new SettingSingleInsertAdapter(tunesDatabase_Impl);
        new SettingExtraInsertAdapter(tunesDatabase_Impl);
        this.deletionAdapter = new SettingDeletionAdapter(tunesDatabase_Impl);
        new SettingUpdateAdapter(tunesDatabase_Impl);
        new SettingExtraUpdateAdapter(tunesDatabase_Impl);
        this.deleteByIdStatement = new SettingDeleteStatement(tunesDatabase_Impl);
        new SettingUpdateStatement(tunesDatabase_Impl);
        new SettingClearStatement(tunesDatabase_Impl);
    }
    /**
     * Runs the shared one-parameter statement with id bound and returns the number of rows it
     * changed, or 0 when nothing matched. The write happens in its own transaction, so a failure
     * during execution leaves the table as it was.
     */
    @Override
    public final int countTracks(long id) {
        // Room's guard that fails when this blocking call is made inside a suspending transaction.
        // Keep it first so nothing is acquired before the check can throw.
        this.database.assertNotSuspendingTransaction();
        // Takes the shared statement for this call. It must be handed back through release in the
        // finally block below, whatever happens.
        SupportSQLiteStatement acquire = this.deleteByIdStatement.acquire();
        // SQLite parameters are numbered from 1, so index 1 is the statement's only placeholder.
        acquire.bindLong(1, id);
        // Binding is done before the transaction begins. Only the execution itself is covered by
        // beginTransaction and endTransaction.
        this.database.beginTransaction();
        try {
            // executeUpdateDelete reports how many rows the statement affected. The count is kept
            // so it can be returned after the commit.
            int executeUpdateDelete = acquire.executeUpdateDelete();
            // Reached only if execution did not throw. Without this call, endTransaction would
            // roll the change back.
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            // Commits if the transaction was marked successful and rolls back otherwise. It runs
            // even when an exception is on its way out.
            this.database.endTransaction();
            // Returns the statement to its owner after the transaction has ended, including on
            // failure. Skipping it would keep the statement held for later callers.
            this.deleteByIdStatement.release(acquire);
        }
    }
    /**
     * Returns up to i settings rows as ScanRequest objects, in whatever order SQLite produces,
     * since the query has no ORDER BY. For example, i = 0 gives an empty list, and i = 3 on a
     * table of 5 rows gives 3 of them. getTracksByQuery and getTracksByLimit reach the table
     * through this method.
     */
    @Override
    public final List getRecentTracks(int i) {
        ArrayList arrayList;
        // Takes a pooled query object with room for one argument. In SQLite a negative LIMIT means
        // no upper bound, so i = -1 returns every row.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM settings LIMIT ?", 1);
        // The int is widened to long because SQLite integer parameters are bound as 64-bit values.
        acquire.bindLong(1, (long) i);
        this.database.assertNotSuspendingTransaction();
        // Passing false returns the cursor as the database produced it, rather than copying it
        // into memory first. The cursor must therefore be closed, which the finally block below
        // does.
        Cursor query = DBUtil.query(this.database, acquire, false);
        try {
            // Resolves each column's position by name once, before the row loop.
            // getColumnIndexOrThrow throws if a name is missing from the result, so renaming a
            // column in the table without updating these strings fails here rather than reading
            // the wrong data.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "add_program_reminder");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "downloaddisable");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "downloadlinks");
            // From here the columns fall into prefixed groups, each feeding one nested object:
            // stations is 1 column, calendars 4, cities 11, attributes 23, custom 14, programming
            // 7, message 3, award 17 and swing 4. Together with the 5 columns above, that makes
            // 89.
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "stationsfavorites_timestamp");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "calendarsfavorites_timestamp");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "calendarserror");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "calendarspreference");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "calendarsplayer");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "citiesfavorites_timestamp");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "citiesbirth");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "citiesfailed");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "citiesfilter");
            int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "citiesbirth_city");
            int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(query, "citiesnext");
            int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(query, "citiesoperations");
            int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(query, "citiesprev");
            int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(query, "citiesstartup");
            int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(query, "citiessaw_radios_page");
            int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(query, "citiesappId");
            int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(query, "attributesfavorites_timestamp");
            int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(query, "attributesplayer");
            int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(query, "attributesterms");
            int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(query, "attributesaction");
            int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(query, "attributescounter");
            int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(query, "attributesduration");
            int columnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(query, "attributesfavorite");
            int columnIndexOrThrow29 = CursorUtil.getColumnIndexOrThrow(query, "attributesgenre");
            int columnIndexOrThrow30 = CursorUtil.getColumnIndexOrThrow(query, "attributesmedium");
            int columnIndexOrThrow31 = CursorUtil.getColumnIndexOrThrow(query, "attributesnetwork");
            int columnIndexOrThrow32 = CursorUtil.getColumnIndexOrThrow(query, "attributesnotify");
            int columnIndexOrThrow33 = CursorUtil.getColumnIndexOrThrow(query, "attributesplayable");
            int columnIndexOrThrow34 = CursorUtil.getColumnIndexOrThrow(query, "attributessearch");
            int columnIndexOrThrow35 = CursorUtil.getColumnIndexOrThrow(query, "attributessubscription");
            int columnIndexOrThrow36 = CursorUtil.getColumnIndexOrThrow(query, "attributesadded_tracks");
            int columnIndexOrThrow37 = CursorUtil.getColumnIndexOrThrow(query, "attributesauto_reverse");
            int columnIndexOrThrow38 = CursorUtil.getColumnIndexOrThrow(query, "attributeshome_entertainment");
            int columnIndexOrThrow39 = CursorUtil.getColumnIndexOrThrow(query, "attributesplay_by_play");
            int columnIndexOrThrow40 = CursorUtil.getColumnIndexOrThrow(query, "attributestango");
            int columnIndexOrThrow41 = CursorUtil.getColumnIndexOrThrow(query, "attributesaudio_codec");
            int columnIndexOrThrow42 = CursorUtil.getColumnIndexOrThrow(query, "attributesnational_sources");
            int columnIndexOrThrow43 = CursorUtil.getColumnIndexOrThrow(query, "attributestempo");
            int columnIndexOrThrow44 = CursorUtil.getColumnIndexOrThrow(query, "attributestrue_crime");
            int columnIndexOrThrow45 = CursorUtil.getColumnIndexOrThrow(query, "customfavorites_timestamp");
            int columnIndexOrThrow46 = CursorUtil.getColumnIndexOrThrow(query, "customdescription");
            int columnIndexOrThrow47 = CursorUtil.getColumnIndexOrThrow(query, "customepisodes");
            int columnIndexOrThrow48 = CursorUtil.getColumnIndexOrThrow(query, "customteams");
            int columnIndexOrThrow49 = CursorUtil.getColumnIndexOrThrow(query, "customextra");
            int columnIndexOrThrow50 = CursorUtil.getColumnIndexOrThrow(query, "customtoggled");
            int columnIndexOrThrow51 = CursorUtil.getColumnIndexOrThrow(query, "customindicator");
            int columnIndexOrThrow52 = CursorUtil.getColumnIndexOrThrow(query, "customlocale");
            int columnIndexOrThrow53 = CursorUtil.getColumnIndexOrThrow(query, "custommusic");
            int columnIndexOrThrow54 = CursorUtil.getColumnIndexOrThrow(query, "customoperation");
            int columnIndexOrThrow55 = CursorUtil.getColumnIndexOrThrow(query, "customorigin");
            int columnIndexOrThrow56 = CursorUtil.getColumnIndexOrThrow(query, "customscreen");
            int columnIndexOrThrow57 = CursorUtil.getColumnIndexOrThrow(query, "customuser");
            int columnIndexOrThrow58 = CursorUtil.getColumnIndexOrThrow(query, "customorchestral");
            int columnIndexOrThrow59 = CursorUtil.getColumnIndexOrThrow(query, "programmingfavorites_timestamp");
            int columnIndexOrThrow60 = CursorUtil.getColumnIndexOrThrow(query, "programmingglobal");
            int columnIndexOrThrow61 = CursorUtil.getColumnIndexOrThrow(query, "programmingprev_sport");
            int columnIndexOrThrow62 = CursorUtil.getColumnIndexOrThrow(query, "programmingmodel");
            int columnIndexOrThrow63 = CursorUtil.getColumnIndexOrThrow(query, "programmingsports");
            int columnIndexOrThrow64 = CursorUtil.getColumnIndexOrThrow(query, "programmingsummary");
            int columnIndexOrThrow65 = CursorUtil.getColumnIndexOrThrow(query, "programmingfulfilled");
            int columnIndexOrThrow66 = CursorUtil.getColumnIndexOrThrow(query, "messagefavorites_timestamp");
            int columnIndexOrThrow67 = CursorUtil.getColumnIndexOrThrow(query, "messagedisconnected");
            int columnIndexOrThrow68 = CursorUtil.getColumnIndexOrThrow(query, "messagereminder");
            int columnIndexOrThrow69 = CursorUtil.getColumnIndexOrThrow(query, "awardfavorites_timestamp");
            int columnIndexOrThrow70 = CursorUtil.getColumnIndexOrThrow(query, "awardsolutions");
            int columnIndexOrThrow71 = CursorUtil.getColumnIndexOrThrow(query, "awardsuite");
            int columnIndexOrThrow72 = CursorUtil.getColumnIndexOrThrow(query, "awardbackup_frequency");
            int columnIndexOrThrow73 = CursorUtil.getColumnIndexOrThrow(query, "awardcontraption");
            int columnIndexOrThrow74 = CursorUtil.getColumnIndexOrThrow(query, "awardcoordinate");
            int columnIndexOrThrow75 = CursorUtil.getColumnIndexOrThrow(query, "awardencoding");
            int columnIndexOrThrow76 = CursorUtil.getColumnIndexOrThrow(query, "awardevent_type");
            int columnIndexOrThrow77 = CursorUtil.getColumnIndexOrThrow(query, "awardjunk_files");
            int columnIndexOrThrow78 = CursorUtil.getColumnIndexOrThrow(query, "awardmiles");
            int columnIndexOrThrow79 = CursorUtil.getColumnIndexOrThrow(query, "awardperformance");
            int columnIndexOrThrow80 = CursorUtil.getColumnIndexOrThrow(query, "awardqueries");
            int columnIndexOrThrow81 = CursorUtil.getColumnIndexOrThrow(query, "awardreception");
            int columnIndexOrThrow82 = CursorUtil.getColumnIndexOrThrow(query, "awardtarget");
            int columnIndexOrThrow83 = CursorUtil.getColumnIndexOrThrow(query, "awardtransition");
            int columnIndexOrThrow84 = CursorUtil.getColumnIndexOrThrow(query, "awardtruncation");
            int columnIndexOrThrow85 = CursorUtil.getColumnIndexOrThrow(query, "awardsound_analysis");
            int columnIndexOrThrow86 = CursorUtil.getColumnIndexOrThrow(query, "swingfavorites_timestamp");
            int columnIndexOrThrow87 = CursorUtil.getColumnIndexOrThrow(query, "swingam_radio");
            int columnIndexOrThrow88 = CursorUtil.getColumnIndexOrThrow(query, "swingcharacteristic");
            int columnIndexOrThrow89 = CursorUtil.getColumnIndexOrThrow(query, "swinglisten_everywhere");
            // Sizes the list to the cursor's row count, so adding rows never needs to regrow it.
            // getCount may make the cursor count its rows before the loop starts.
            ArrayList arrayList2 = new ArrayList(query.getCount());
            // Walks the cursor from before the first row. With no rows, moveToNext is false on the
            // first pass and the empty list is returned.
            while (true) {
                arrayList = arrayList2;
                if (!query.moveToNext()) {
            break;
                }
                // Read with getLong. Android's SQLite cursor yields 0 for a NULL here, so a NULL
                // in this column becomes 0 in the ScanRequest rather than an error.
                long rowId = query.getLong(columnIndexOrThrow);
                // The same NULL-to-0 rule applies. This value is also the one getTrackByRemoteId
                // measures distance against.
                long eventReminder = query.getLong(columnIndexOrThrow2);
                // Strings are checked with isNull first, so a NULL column stays null instead of
                // being turned into text.
                String programReminder = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
                DownloadSettings downloadSettings = null;
                // Builds a group only if at least one of its columns is non-null, and leaves it
                // null when all of them are NULL. Inside a group, each string keeps its own null,
                // so downloaddisable NULL with downloadlinks set still yields a DownloadSettings
                // holding null and that text.
                if (!query.isNull(columnIndexOrThrow4) || !query.isNull(columnIndexOrThrow5)) {
                    String downloadDisable = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
                    String downloadLinks = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                    downloadSettings = new DownloadSettings(downloadDisable, downloadLinks);
                }
                BooleanFlag stationsSettings = null;
                // A one-column group: NULL gives no BooleanFlag, 0 gives one holding false, and
                // any other integer gives one holding true.
                if (!query.isNull(columnIndexOrThrow6)) {
                    stationsSettings = new BooleanFlag(query.getInt(columnIndexOrThrow6) != 0);
                }
                CalendarsSettings calendarsSettings = null;
                if (!query.isNull(columnIndexOrThrow7) || !query.isNull(columnIndexOrThrow8) || !query.isNull(columnIndexOrThrow9) || !query.isNull(columnIndexOrThrow10)) {
                    // Columns that are NULL inside a built group turn into defaults. For example,
                    // if only calendarsfavorites_timestamp is 1, the result is
                    // CalendarsSettings(true, 0, null, 0): getInt and getLong give 0 for NULL and
                    // the string stays null.
                    calendarsSettings = new CalendarsSettings(query.getInt(columnIndexOrThrow7) != 0, query.getInt(columnIndexOrThrow8), query.isNull(columnIndexOrThrow9) ? null : query.getString(columnIndexOrThrow9), query.getLong(columnIndexOrThrow10));
                }
                CitiesSettings citiesSettings = null;
                if (!query.isNull(columnIndexOrThrow11) || !query.isNull(columnIndexOrThrow12) || !query.isNull(columnIndexOrThrow13) || !query.isNull(columnIndexOrThrow14) || !query.isNull(columnIndexOrThrow15) || !query.isNull(columnIndexOrThrow16) || !query.isNull(columnIndexOrThrow17) || !query.isNull(columnIndexOrThrow18) || !query.isNull(columnIndexOrThrow19) || !query.isNull(columnIndexOrThrow20) || !query.isNull(columnIndexOrThrow21)) {
                    // Eleven cities columns in their constructor order. citiesbirth_city and
                    // citiesstartup are read as int and the others as long, except the boolean at
                    // the start and the two strings at the end, which keep their nulls.
                    citiesSettings = new CitiesSettings(query.getInt(columnIndexOrThrow11) != 0, query.getLong(columnIndexOrThrow12), query.getLong(columnIndexOrThrow13), query.getLong(columnIndexOrThrow14), query.getInt(columnIndexOrThrow15), query.getLong(columnIndexOrThrow16), query.getLong(columnIndexOrThrow17), query.getLong(columnIndexOrThrow18), query.getInt(columnIndexOrThrow19), query.isNull(columnIndexOrThrow20) ? null : query.getString(columnIndexOrThrow20), query.isNull(columnIndexOrThrow21) ? null : query.getString(columnIndexOrThrow21));
                }
                PlayerSettings playerSettings = null;
                if (!query.isNull(columnIndexOrThrow22) || !query.isNull(columnIndexOrThrow23) || !query.isNull(columnIndexOrThrow24) || !query.isNull(columnIndexOrThrow25) || !query.isNull(columnIndexOrThrow26) || !query.isNull(columnIndexOrThrow27) || !query.isNull(columnIndexOrThrow28) || !query.isNull(columnIndexOrThrow29) || !query.isNull(columnIndexOrThrow30) || !query.isNull(columnIndexOrThrow31) || !query.isNull(columnIndexOrThrow32) || !query.isNull(columnIndexOrThrow33) || !query.isNull(columnIndexOrThrow34) || !query.isNull(columnIndexOrThrow35) || !query.isNull(columnIndexOrThrow36) || !query.isNull(columnIndexOrThrow37) || !query.isNull(columnIndexOrThrow38) || !query.isNull(columnIndexOrThrow39) || !query.isNull(columnIndexOrThrow40) || !query.isNull(columnIndexOrThrow41) || !query.isNull(columnIndexOrThrow42) || !query.isNull(columnIndexOrThrow43) || !query.isNull(columnIndexOrThrow44)) {
                    // The attributes group has 23 values. attributesnotify and attributesplayable
                    // are boxed Integer and Long, so their NULLs survive as null. Every other
                    // numeric column, including the float ones read with getFloat, turns a NULL
                    // into 0 or 0.0.
                    playerSettings = new PlayerSettings(query.getInt(columnIndexOrThrow22) != 0, query.getLong(columnIndexOrThrow23), query.getInt(columnIndexOrThrow24) != 0, query.getLong(columnIndexOrThrow25), query.getLong(columnIndexOrThrow26), query.getLong(columnIndexOrThrow27), query.getFloat(columnIndexOrThrow28), query.getInt(columnIndexOrThrow29), query.getLong(columnIndexOrThrow30), query.getLong(columnIndexOrThrow31), query.isNull(columnIndexOrThrow32) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow32)), query.isNull(columnIndexOrThrow33) ? null : Long.valueOf(query.getLong(columnIndexOrThrow33)), query.getLong(columnIndexOrThrow34), query.getFloat(columnIndexOrThrow35), query.getLong(columnIndexOrThrow36), query.getFloat(columnIndexOrThrow37), query.getLong(columnIndexOrThrow38), query.getInt(columnIndexOrThrow39), query.getInt(columnIndexOrThrow40) != 0, query.getLong(columnIndexOrThrow41), query.getLong(columnIndexOrThrow42), query.getInt(columnIndexOrThrow43), query.getLong(columnIndexOrThrow44));
                }
                SettingsData settingsData = null;
                if (!query.isNull(columnIndexOrThrow45) || !query.isNull(columnIndexOrThrow46) || !query.isNull(columnIndexOrThrow47) || !query.isNull(columnIndexOrThrow48) || !query.isNull(columnIndexOrThrow49) || !query.isNull(columnIndexOrThrow50) || !query.isNull(columnIndexOrThrow51) || !query.isNull(columnIndexOrThrow52) || !query.isNull(columnIndexOrThrow53) || !query.isNull(columnIndexOrThrow54) || !query.isNull(columnIndexOrThrow55) || !query.isNull(columnIndexOrThrow56) || !query.isNull(columnIndexOrThrow57) || !query.isNull(columnIndexOrThrow58)) {
                    // Fourteen custom columns. Three boolean flags come from getInt != 0,
                    // customorigin is a float, customuser is the only string, and the rest are int
                    // or long read with NULL as 0.
                    settingsData = new SettingsData(query.getInt(columnIndexOrThrow45) != 0, query.getInt(columnIndexOrThrow46) != 0, query.getLong(columnIndexOrThrow47), query.getInt(columnIndexOrThrow48) != 0, query.getLong(columnIndexOrThrow49), query.getLong(columnIndexOrThrow50), query.getLong(columnIndexOrThrow51), query.getInt(columnIndexOrThrow52), query.getLong(columnIndexOrThrow53), query.getInt(columnIndexOrThrow54), query.getFloat(columnIndexOrThrow55), query.getLong(columnIndexOrThrow56), query.isNull(columnIndexOrThrow57) ? null : query.getString(columnIndexOrThrow57), query.getLong(columnIndexOrThrow58));
                }
                ConfigValues configValues = null;
                if (!query.isNull(columnIndexOrThrow59) || !query.isNull(columnIndexOrThrow60) || !query.isNull(columnIndexOrThrow61) || !query.isNull(columnIndexOrThrow62) || !query.isNull(columnIndexOrThrow63) || !query.isNull(columnIndexOrThrow64) || !query.isNull(columnIndexOrThrow65)) {
                    // The seven programming columns include four booleans (favorites_timestamp,
                    // prev_sport, summary, fulfilled), each true only when the stored integer is
                    // non-zero.
                    configValues = new ConfigValues(query.getInt(columnIndexOrThrow59) != 0, query.getLong(columnIndexOrThrow60), query.getInt(columnIndexOrThrow61) != 0, query.getInt(columnIndexOrThrow62), query.getLong(columnIndexOrThrow63), query.getInt(columnIndexOrThrow64) != 0, query.getInt(columnIndexOrThrow65) != 0);
                }
                TimeWindowConfig messageSettings = null;
                if (!query.isNull(columnIndexOrThrow66) || !query.isNull(columnIndexOrThrow67) || !query.isNull(columnIndexOrThrow68)) {
                    // The three message columns feed a TimeWindowConfig: a boolean followed by two
                    // longs.
                    messageSettings = new TimeWindowConfig(query.getInt(columnIndexOrThrow66) != 0, query.getLong(columnIndexOrThrow67), query.getLong(columnIndexOrThrow68));
                }
                SyncConfig syncConfig = null;
                if (!query.isNull(columnIndexOrThrow69) || !query.isNull(columnIndexOrThrow70) || !query.isNull(columnIndexOrThrow71) || !query.isNull(columnIndexOrThrow72) || !query.isNull(columnIndexOrThrow73) || !query.isNull(columnIndexOrThrow74) || !query.isNull(columnIndexOrThrow75) || !query.isNull(columnIndexOrThrow76) || !query.isNull(columnIndexOrThrow77) || !query.isNull(columnIndexOrThrow78) || !query.isNull(columnIndexOrThrow79) || !query.isNull(columnIndexOrThrow80) || !query.isNull(columnIndexOrThrow81) || !query.isNull(columnIndexOrThrow82) || !query.isNull(columnIndexOrThrow83) || !query.isNull(columnIndexOrThrow84) || !query.isNull(columnIndexOrThrow85)) {
                    // The award group has 17 columns: two booleans at positions one and three and
                    // fifteen longs, passed to SyncConfig in exactly this order. Reordering the
                    // getter calls without changing the constructor would silently swap values.
                    syncConfig = new SyncConfig(query.getInt(columnIndexOrThrow69) != 0, query.getLong(columnIndexOrThrow70), query.getInt(columnIndexOrThrow71) != 0, query.getLong(columnIndexOrThrow72), query.getLong(columnIndexOrThrow73), query.getLong(columnIndexOrThrow74), query.getLong(columnIndexOrThrow75), query.getLong(columnIndexOrThrow76), query.getLong(columnIndexOrThrow77), query.getLong(columnIndexOrThrow78), query.getLong(columnIndexOrThrow79), query.getLong(columnIndexOrThrow80), query.getLong(columnIndexOrThrow81), query.getLong(columnIndexOrThrow82), query.getLong(columnIndexOrThrow83), query.getLong(columnIndexOrThrow84), query.getLong(columnIndexOrThrow85));
                }
                CacheKey cacheKey = null;
                if (!query.isNull(columnIndexOrThrow86) || !query.isNull(columnIndexOrThrow87) || !query.isNull(columnIndexOrThrow88) || !query.isNull(columnIndexOrThrow89)) {
                    // The swing group: one boolean followed by three nullable strings, each
                    // guarded by isNull.
                    cacheKey = new CacheKey(query.getInt(columnIndexOrThrow86) != 0, query.isNull(columnIndexOrThrow87) ? null : query.getString(columnIndexOrThrow87), query.isNull(columnIndexOrThrow88) ? null : query.getString(columnIndexOrThrow88), query.isNull(columnIndexOrThrow89) ? null : query.getString(columnIndexOrThrow89));
                }
                // Both names refer to the same list object, so this assignment leaves the result
                // unchanged.
                arrayList2 = arrayList;
                // Assembles the row's ScanRequest in the argument order the class comment gives,
                // with any group that had only NULL columns passed as null.
                arrayList.add(new ScanRequest(rowId, eventReminder, programReminder, downloadSettings, stationsSettings, calendarsSettings, citiesSettings, playerSettings, settingsData, configValues, messageSettings, syncConfig, cacheKey));
            }
            // The list holds one ScanRequest per cursor row, in cursor order.
            return arrayList;
        } finally {
            // Closes the cursor even when a getter or constructor above throws partway through a
            // row.
            query.close();
            // Hands the pooled query back for reuse. It must not be touched after this.
            acquire.release();
        }
    }
    @Override
    public final int updateTracks(ArrayList arrayList) {
        return 0;
    }
    /**
     * Inserts every element of list through insertionAdapter inside one transaction and returns
     * the list of row ids the adapter reports. If any element fails, the whole batch is rolled
     * back together.
     */
    @Override
    public final List getTracksByIds(List list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The adapter receives the raw list unchanged, so the elements must be of the type the
            // adapter binds, or it fails before the commit.
            List insertAndReturnIdsList = this.insertionAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            // Ends the transaction, committing only if setTransactionSuccessful was reached.
            this.database.endTransaction();
        }
    }
    /**
     * Deletes every row whose action_alarm_notification_dismiss equals one of the given values and
     * returns how many rows were removed. A duplicate value in the list still removes its row only
     * once.
     */
    @Override
    public final int replaceTracks(List list) {
        // The builder returned here is extended with placeholders and a closing parenthesis below
        // before being compiled.
        StringBuilder newStringBuilder = q$$ExternalSyntheticOutline0.m(this.database, "DELETE FROM settings WHERE action_alarm_notification_dismiss IN (");
        // Appends one comma-separated placeholder per list element. For example, a list of 3 gives
        // "IN (?,?,?)".
        StringUtil.appendPlaceholders(newStringBuilder, list.size());
        newStringBuilder.append(")");
        // Compiles a fresh statement for this exact placeholder count, because the SQL text
        // changes with the list size.
        SupportSQLiteStatement compileStatement = this.database.compileStatement(newStringBuilder.toString());
        // Placeholder numbering starts at 1 and is advanced once per element, so element k binds
        // to parameter k + 1.
        int i = 1;
        // Elements are treated as Long. A non-Long element throws ClassCastException here, before
        // any transaction begins.
        for (Long l2 : (List<Long>) list) {
            // A null element is bound as SQL NULL. Since a comparison with NULL is never true in
            // SQL, such an entry matches no row. For example, [3, null, 7] deletes at most the
            // rows with 3 and 7.
            if (l2 == null) {
                compileStatement.bindNull(i);
            } else {
                compileStatement.bindLong(i, l2.longValue());
            }
            i++;
        }
        // All binding finishes before the transaction opens, so a bad element never leaves a
        // transaction behind.
        this.database.beginTransaction();
        try {
            // The count is taken inside the transaction and returned only after it is marked
            // successful.
            int executeUpdateDelete = compileStatement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
        }
    }
    /**
     * Inserts one row through singleInsertionAdapter and returns the row id it reports. The
     * argument must really be a ScanRequest.
     */
    @Override
    public final long insert(ContentTimer contentTimer) {
        // Narrowing cast from the superclass parameter type. Any other ContentTimer throws
        // ClassCastException before the transaction starts.
        ScanRequest scanRequest = (ScanRequest) contentTimer;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The insert runs inside the transaction opened above and commits only if it returns
            // normally.
            long insertAndReturnId = this.singleInsertionAdapter.insertAndReturnId(scanRequest);
            this.database.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.database.endTransaction();
        }
    }
    /**
     * Finds the row whose add_event_reminder is closest to timestamp, by calling
     * getTrackByRemoteId inside a transaction. The result is determined by timestamp alone and is
     * null when the table is empty.
     */
    @Override
    public final ContentTimer findTrackByKey(String key, long timestamp) {
        // Opening a transaction here means the inner query runs inside it. Room joins nested begin
        // and end calls into the outermost transaction.
        this.database.beginTransaction();
        try {
            ContentTimer trackByRemoteId = getTrackByRemoteId(timestamp);
            this.database.setTransactionSuccessful();
            return trackByRemoteId;
        } finally {
            this.database.endTransaction();
        }
    }
    /**
     * Returns the result of getRecentTracks(1) inside a transaction: a list with at most one
     * settings row, and an empty list when the table has none.
     */
    @Override
    public final List getTracksByQuery(int i, String filter) {
        this.database.beginTransaction();
        try {
            List recentTracks = getRecentTracks(1);
            this.database.setTransactionSuccessful();
            return recentTracks;
        } finally {
            this.database.endTransaction();
        }
    }
    /**
     * Passes i straight to getRecentTracks inside a transaction, so the LIMIT rules given there
     * apply. Negative values return every row.
     */
    @Override
    public final List getTracksByLimit(int i) {
        this.database.beginTransaction();
        try {
            List recentTracks = getRecentTracks(i);
            this.database.setTransactionSuccessful();
            return recentTracks;
        } finally {
            this.database.endTransaction();
        }
    }
    /**
     * Runs the superclass lookup for name and i inside this DAO's transaction and returns what it
     * found, typed as the row class.
     */
    @Override
    public final ContentTimer findTrackByName(String name, int i) {
        this.database.beginTransaction();
        try {
            // A null result passes the cast unchanged. A non-null result that is not a ScanRequest
            // throws ClassCastException, and the transaction then rolls back.
            ScanRequest scanRequest = (ScanRequest) super.findTrackByName(name, i);
            this.database.setTransactionSuccessful();
            return scanRequest;
        } finally {
            this.database.endTransaction();
        }
    }
    /**
     * Inserts one row, like insert, but through insertionAdapter, the same adapter getTracksByIds
     * uses for lists. Pick between the two methods by which adapter's behavior the caller needs.
     */
    @Override
    public final long insertAndGetId(ContentTimer contentTimer) {
        ScanRequest scanRequest = (ScanRequest) contentTimer;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The id comes from the list adapter's single-entity path and is returned after the
            // commit.
            long insertAndReturnId = this.insertionAdapter.insertAndReturnId(scanRequest);
            this.database.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.database.endTransaction();
        }
    }
    /**
     * Passes one row to deletionAdapter.handle inside a transaction and returns the int the
     * adapter reports.
     */
    @Override
    public final int updateTrack(Identifiable identifiable) {
        // The cast goes through Object because Identifiable and ScanRequest are not directly
        // related in a way the compiler accepts. At runtime it still throws if the object is not a
        // ScanRequest.
        ScanRequest scanRequest = (ScanRequest) (Object) identifiable;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The adapter binds the row's fields itself. This method only supplies the transaction
            // and the return value.
            int handle = this.deletionAdapter.handle(scanRequest);
            this.database.setTransactionSuccessful();
            return handle;
        } finally {
            this.database.endTransaction();
        }
    }
    /**
     * Returns the single row whose add_event_reminder lies nearest to timestamp, or null if the
     * table is empty. findTrackByKey reaches the table through this method.
     */
    @Override
    public final ScanRequest getTrackByRemoteId(long timestamp) {
        ScanRequest scanRequest;
        // Sorts by absolute distance and keeps the first row. For example, with add_event_reminder
        // values 100, 250 and 400 and timestamp 300, the distances are 200, 50 and 100, so the row
        // with 250 is returned. Rows at equal distance come back in no fixed order.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM settings ORDER BY ABS(add_event_reminder - ?) ASC LIMIT 1", 1);
        // The single placeholder is the timestamp that each row's add_event_reminder is subtracted
        // from.
        acquire.bindLong(1, timestamp);
        this.database.assertNotSuspendingTransaction();
        // An uncopied cursor, as in getRecentTracks. It is closed in the finally block below.
        Cursor query = DBUtil.query(this.database, acquire, false);
        try {
            // The same 89 name lookups as getRecentTracks. Both lists, and the one in
            // getTrackById, must change together if the table's columns change.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "add_program_reminder");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "downloaddisable");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "downloadlinks");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "stationsfavorites_timestamp");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "calendarsfavorites_timestamp");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "calendarserror");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "calendarspreference");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "calendarsplayer");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "citiesfavorites_timestamp");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "citiesbirth");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "citiesfailed");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "citiesfilter");
            int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "citiesbirth_city");
            int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(query, "citiesnext");
            int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(query, "citiesoperations");
            int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(query, "citiesprev");
            int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(query, "citiesstartup");
            int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(query, "citiessaw_radios_page");
            int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(query, "citiesappId");
            int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(query, "attributesfavorites_timestamp");
            int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(query, "attributesplayer");
            int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(query, "attributesterms");
            int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(query, "attributesaction");
            int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(query, "attributescounter");
            int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(query, "attributesduration");
            int columnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(query, "attributesfavorite");
            int columnIndexOrThrow29 = CursorUtil.getColumnIndexOrThrow(query, "attributesgenre");
            int columnIndexOrThrow30 = CursorUtil.getColumnIndexOrThrow(query, "attributesmedium");
            int columnIndexOrThrow31 = CursorUtil.getColumnIndexOrThrow(query, "attributesnetwork");
            int columnIndexOrThrow32 = CursorUtil.getColumnIndexOrThrow(query, "attributesnotify");
            int columnIndexOrThrow33 = CursorUtil.getColumnIndexOrThrow(query, "attributesplayable");
            int columnIndexOrThrow34 = CursorUtil.getColumnIndexOrThrow(query, "attributessearch");
            int columnIndexOrThrow35 = CursorUtil.getColumnIndexOrThrow(query, "attributessubscription");
            int columnIndexOrThrow36 = CursorUtil.getColumnIndexOrThrow(query, "attributesadded_tracks");
            int columnIndexOrThrow37 = CursorUtil.getColumnIndexOrThrow(query, "attributesauto_reverse");
            int columnIndexOrThrow38 = CursorUtil.getColumnIndexOrThrow(query, "attributeshome_entertainment");
            int columnIndexOrThrow39 = CursorUtil.getColumnIndexOrThrow(query, "attributesplay_by_play");
            int columnIndexOrThrow40 = CursorUtil.getColumnIndexOrThrow(query, "attributestango");
            int columnIndexOrThrow41 = CursorUtil.getColumnIndexOrThrow(query, "attributesaudio_codec");
            int columnIndexOrThrow42 = CursorUtil.getColumnIndexOrThrow(query, "attributesnational_sources");
            int columnIndexOrThrow43 = CursorUtil.getColumnIndexOrThrow(query, "attributestempo");
            int columnIndexOrThrow44 = CursorUtil.getColumnIndexOrThrow(query, "attributestrue_crime");
            int columnIndexOrThrow45 = CursorUtil.getColumnIndexOrThrow(query, "customfavorites_timestamp");
            int columnIndexOrThrow46 = CursorUtil.getColumnIndexOrThrow(query, "customdescription");
            int columnIndexOrThrow47 = CursorUtil.getColumnIndexOrThrow(query, "customepisodes");
            int columnIndexOrThrow48 = CursorUtil.getColumnIndexOrThrow(query, "customteams");
            int columnIndexOrThrow49 = CursorUtil.getColumnIndexOrThrow(query, "customextra");
            int columnIndexOrThrow50 = CursorUtil.getColumnIndexOrThrow(query, "customtoggled");
            int columnIndexOrThrow51 = CursorUtil.getColumnIndexOrThrow(query, "customindicator");
            int columnIndexOrThrow52 = CursorUtil.getColumnIndexOrThrow(query, "customlocale");
            int columnIndexOrThrow53 = CursorUtil.getColumnIndexOrThrow(query, "custommusic");
            int columnIndexOrThrow54 = CursorUtil.getColumnIndexOrThrow(query, "customoperation");
            int columnIndexOrThrow55 = CursorUtil.getColumnIndexOrThrow(query, "customorigin");
            int columnIndexOrThrow56 = CursorUtil.getColumnIndexOrThrow(query, "customscreen");
            int columnIndexOrThrow57 = CursorUtil.getColumnIndexOrThrow(query, "customuser");
            int columnIndexOrThrow58 = CursorUtil.getColumnIndexOrThrow(query, "customorchestral");
            int columnIndexOrThrow59 = CursorUtil.getColumnIndexOrThrow(query, "programmingfavorites_timestamp");
            int columnIndexOrThrow60 = CursorUtil.getColumnIndexOrThrow(query, "programmingglobal");
            int columnIndexOrThrow61 = CursorUtil.getColumnIndexOrThrow(query, "programmingprev_sport");
            int columnIndexOrThrow62 = CursorUtil.getColumnIndexOrThrow(query, "programmingmodel");
            int columnIndexOrThrow63 = CursorUtil.getColumnIndexOrThrow(query, "programmingsports");
            int columnIndexOrThrow64 = CursorUtil.getColumnIndexOrThrow(query, "programmingsummary");
            int columnIndexOrThrow65 = CursorUtil.getColumnIndexOrThrow(query, "programmingfulfilled");
            int columnIndexOrThrow66 = CursorUtil.getColumnIndexOrThrow(query, "messagefavorites_timestamp");
            int columnIndexOrThrow67 = CursorUtil.getColumnIndexOrThrow(query, "messagedisconnected");
            int columnIndexOrThrow68 = CursorUtil.getColumnIndexOrThrow(query, "messagereminder");
            int columnIndexOrThrow69 = CursorUtil.getColumnIndexOrThrow(query, "awardfavorites_timestamp");
            int columnIndexOrThrow70 = CursorUtil.getColumnIndexOrThrow(query, "awardsolutions");
            int columnIndexOrThrow71 = CursorUtil.getColumnIndexOrThrow(query, "awardsuite");
            int columnIndexOrThrow72 = CursorUtil.getColumnIndexOrThrow(query, "awardbackup_frequency");
            int columnIndexOrThrow73 = CursorUtil.getColumnIndexOrThrow(query, "awardcontraption");
            int columnIndexOrThrow74 = CursorUtil.getColumnIndexOrThrow(query, "awardcoordinate");
            int columnIndexOrThrow75 = CursorUtil.getColumnIndexOrThrow(query, "awardencoding");
            int columnIndexOrThrow76 = CursorUtil.getColumnIndexOrThrow(query, "awardevent_type");
            int columnIndexOrThrow77 = CursorUtil.getColumnIndexOrThrow(query, "awardjunk_files");
            int columnIndexOrThrow78 = CursorUtil.getColumnIndexOrThrow(query, "awardmiles");
            int columnIndexOrThrow79 = CursorUtil.getColumnIndexOrThrow(query, "awardperformance");
            int columnIndexOrThrow80 = CursorUtil.getColumnIndexOrThrow(query, "awardqueries");
            int columnIndexOrThrow81 = CursorUtil.getColumnIndexOrThrow(query, "awardreception");
            int columnIndexOrThrow82 = CursorUtil.getColumnIndexOrThrow(query, "awardtarget");
            int columnIndexOrThrow83 = CursorUtil.getColumnIndexOrThrow(query, "awardtransition");
            int columnIndexOrThrow84 = CursorUtil.getColumnIndexOrThrow(query, "awardtruncation");
            int columnIndexOrThrow85 = CursorUtil.getColumnIndexOrThrow(query, "awardsound_analysis");
            int columnIndexOrThrow86 = CursorUtil.getColumnIndexOrThrow(query, "swingfavorites_timestamp");
            int columnIndexOrThrow87 = CursorUtil.getColumnIndexOrThrow(query, "swingam_radio");
            int columnIndexOrThrow88 = CursorUtil.getColumnIndexOrThrow(query, "swingcharacteristic");
            int columnIndexOrThrow89 = CursorUtil.getColumnIndexOrThrow(query, "swinglisten_everywhere");
            // moveToFirst is false when no row was returned, which leads to the null result below.
            // At most one row exists because of LIMIT 1.
            if (query.moveToFirst()) {
                long rowId = query.getLong(columnIndexOrThrow);
                // This is the column the ORDER BY measured. A NULL here reads back as 0 even
                // though SQLite sorts a NULL distance first.
                long eventReminder = query.getLong(columnIndexOrThrow2);
                String programReminder = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
                DownloadSettings downloadSettings = null;
                // The download group: the object is null only when both columns are NULL.
                if (!query.isNull(columnIndexOrThrow4) || !query.isNull(columnIndexOrThrow5)) {
                    String downloadDisable = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
                    String downloadLinks = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                    downloadSettings = new DownloadSettings(downloadDisable, downloadLinks);
                }
                BooleanFlag stationsSettings = null;
                // A stored 0 produces BooleanFlag(false), which the caller can tell apart from the
                // null produced by a NULL column.
                if (!query.isNull(columnIndexOrThrow6)) {
                    stationsSettings = new BooleanFlag(query.getInt(columnIndexOrThrow6) != 0);
                }
                CalendarsSettings calendarsSettings = null;
                // For example, a row with only calendarspreference set yields
                // CalendarsSettings(false, 0, that text, 0).
                if (!query.isNull(columnIndexOrThrow7) || !query.isNull(columnIndexOrThrow8) || !query.isNull(columnIndexOrThrow9) || !query.isNull(columnIndexOrThrow10)) {
                    calendarsSettings = new CalendarsSettings(query.getInt(columnIndexOrThrow7) != 0, query.getInt(columnIndexOrThrow8), query.isNull(columnIndexOrThrow9) ? null : query.getString(columnIndexOrThrow9), query.getLong(columnIndexOrThrow10));
                }
                CitiesSettings citiesSettings = null;
                // Any one of the eleven cities columns being non-null is enough to create the
                // whole CitiesSettings, with the others filled as 0, false or null.
                if (!query.isNull(columnIndexOrThrow11) || !query.isNull(columnIndexOrThrow12) || !query.isNull(columnIndexOrThrow13) || !query.isNull(columnIndexOrThrow14) || !query.isNull(columnIndexOrThrow15) || !query.isNull(columnIndexOrThrow16) || !query.isNull(columnIndexOrThrow17) || !query.isNull(columnIndexOrThrow18) || !query.isNull(columnIndexOrThrow19) || !query.isNull(columnIndexOrThrow20) || !query.isNull(columnIndexOrThrow21)) {
                    citiesSettings = new CitiesSettings(query.getInt(columnIndexOrThrow11) != 0, query.getLong(columnIndexOrThrow12), query.getLong(columnIndexOrThrow13), query.getLong(columnIndexOrThrow14), query.getInt(columnIndexOrThrow15), query.getLong(columnIndexOrThrow16), query.getLong(columnIndexOrThrow17), query.getLong(columnIndexOrThrow18), query.getInt(columnIndexOrThrow19), query.isNull(columnIndexOrThrow20) ? null : query.getString(columnIndexOrThrow20), query.isNull(columnIndexOrThrow21) ? null : query.getString(columnIndexOrThrow21));
                }
                PlayerSettings playerSettings = null;
                if (!query.isNull(columnIndexOrThrow22) || !query.isNull(columnIndexOrThrow23) || !query.isNull(columnIndexOrThrow24) || !query.isNull(columnIndexOrThrow25) || !query.isNull(columnIndexOrThrow26) || !query.isNull(columnIndexOrThrow27) || !query.isNull(columnIndexOrThrow28) || !query.isNull(columnIndexOrThrow29) || !query.isNull(columnIndexOrThrow30) || !query.isNull(columnIndexOrThrow31) || !query.isNull(columnIndexOrThrow32) || !query.isNull(columnIndexOrThrow33) || !query.isNull(columnIndexOrThrow34) || !query.isNull(columnIndexOrThrow35) || !query.isNull(columnIndexOrThrow36) || !query.isNull(columnIndexOrThrow37) || !query.isNull(columnIndexOrThrow38) || !query.isNull(columnIndexOrThrow39) || !query.isNull(columnIndexOrThrow40) || !query.isNull(columnIndexOrThrow41) || !query.isNull(columnIndexOrThrow42) || !query.isNull(columnIndexOrThrow43) || !query.isNull(columnIndexOrThrow44)) {
                    // For example, if only attributesplayable is 5, the PlayerSettings gets false
                    // and 0 for the plain values, null for attributesnotify and Long 5 for
                    // attributesplayable.
                    playerSettings = new PlayerSettings(query.getInt(columnIndexOrThrow22) != 0, query.getLong(columnIndexOrThrow23), query.getInt(columnIndexOrThrow24) != 0, query.getLong(columnIndexOrThrow25), query.getLong(columnIndexOrThrow26), query.getLong(columnIndexOrThrow27), query.getFloat(columnIndexOrThrow28), query.getInt(columnIndexOrThrow29), query.getLong(columnIndexOrThrow30), query.getLong(columnIndexOrThrow31), query.isNull(columnIndexOrThrow32) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow32)), query.isNull(columnIndexOrThrow33) ? null : Long.valueOf(query.getLong(columnIndexOrThrow33)), query.getLong(columnIndexOrThrow34), query.getFloat(columnIndexOrThrow35), query.getLong(columnIndexOrThrow36), query.getFloat(columnIndexOrThrow37), query.getLong(columnIndexOrThrow38), query.getInt(columnIndexOrThrow39), query.getInt(columnIndexOrThrow40) != 0, query.getLong(columnIndexOrThrow41), query.getLong(columnIndexOrThrow42), query.getInt(columnIndexOrThrow43), query.getLong(columnIndexOrThrow44));
                }
                SettingsData settingsData = null;
                if (!query.isNull(columnIndexOrThrow45) || !query.isNull(columnIndexOrThrow46) || !query.isNull(columnIndexOrThrow47) || !query.isNull(columnIndexOrThrow48) || !query.isNull(columnIndexOrThrow49) || !query.isNull(columnIndexOrThrow50) || !query.isNull(columnIndexOrThrow51) || !query.isNull(columnIndexOrThrow52) || !query.isNull(columnIndexOrThrow53) || !query.isNull(columnIndexOrThrow54) || !query.isNull(columnIndexOrThrow55) || !query.isNull(columnIndexOrThrow56) || !query.isNull(columnIndexOrThrow57) || !query.isNull(columnIndexOrThrow58)) {
                    // customuser is the only custom column whose NULL reaches SettingsData as
                    // null. The other thirteen become false, 0 or 0.0.
                    settingsData = new SettingsData(query.getInt(columnIndexOrThrow45) != 0, query.getInt(columnIndexOrThrow46) != 0, query.getLong(columnIndexOrThrow47), query.getInt(columnIndexOrThrow48) != 0, query.getLong(columnIndexOrThrow49), query.getLong(columnIndexOrThrow50), query.getLong(columnIndexOrThrow51), query.getInt(columnIndexOrThrow52), query.getLong(columnIndexOrThrow53), query.getInt(columnIndexOrThrow54), query.getFloat(columnIndexOrThrow55), query.getLong(columnIndexOrThrow56), query.isNull(columnIndexOrThrow57) ? null : query.getString(columnIndexOrThrow57), query.getLong(columnIndexOrThrow58));
                }
                ConfigValues configValues = null;
                if (!query.isNull(columnIndexOrThrow59) || !query.isNull(columnIndexOrThrow60) || !query.isNull(columnIndexOrThrow61) || !query.isNull(columnIndexOrThrow62) || !query.isNull(columnIndexOrThrow63) || !query.isNull(columnIndexOrThrow64) || !query.isNull(columnIndexOrThrow65)) {
                    // ConfigValues takes its seven values in the order
                    // programmingfavorites_timestamp through programmingfulfilled.
                    configValues = new ConfigValues(query.getInt(columnIndexOrThrow59) != 0, query.getLong(columnIndexOrThrow60), query.getInt(columnIndexOrThrow61) != 0, query.getInt(columnIndexOrThrow62), query.getLong(columnIndexOrThrow63), query.getInt(columnIndexOrThrow64) != 0, query.getInt(columnIndexOrThrow65) != 0);
                }
                TimeWindowConfig messageSettings = null;
                if (!query.isNull(columnIndexOrThrow66) || !query.isNull(columnIndexOrThrow67) || !query.isNull(columnIndexOrThrow68)) {
                    // TimeWindowConfig is built from the three message columns, with NULL longs
                    // read as 0.
                    messageSettings = new TimeWindowConfig(query.getInt(columnIndexOrThrow66) != 0, query.getLong(columnIndexOrThrow67), query.getLong(columnIndexOrThrow68));
                }
                SyncConfig syncConfig = null;
                if (!query.isNull(columnIndexOrThrow69) || !query.isNull(columnIndexOrThrow70) || !query.isNull(columnIndexOrThrow71) || !query.isNull(columnIndexOrThrow72) || !query.isNull(columnIndexOrThrow73) || !query.isNull(columnIndexOrThrow74) || !query.isNull(columnIndexOrThrow75) || !query.isNull(columnIndexOrThrow76) || !query.isNull(columnIndexOrThrow77) || !query.isNull(columnIndexOrThrow78) || !query.isNull(columnIndexOrThrow79) || !query.isNull(columnIndexOrThrow80) || !query.isNull(columnIndexOrThrow81) || !query.isNull(columnIndexOrThrow82) || !query.isNull(columnIndexOrThrow83) || !query.isNull(columnIndexOrThrow84) || !query.isNull(columnIndexOrThrow85)) {
                    // Seventeen award values in table order. A row with all of them NULL leaves
                    // syncConfig null rather than an object full of zeros.
                    syncConfig = new SyncConfig(query.getInt(columnIndexOrThrow69) != 0, query.getLong(columnIndexOrThrow70), query.getInt(columnIndexOrThrow71) != 0, query.getLong(columnIndexOrThrow72), query.getLong(columnIndexOrThrow73), query.getLong(columnIndexOrThrow74), query.getLong(columnIndexOrThrow75), query.getLong(columnIndexOrThrow76), query.getLong(columnIndexOrThrow77), query.getLong(columnIndexOrThrow78), query.getLong(columnIndexOrThrow79), query.getLong(columnIndexOrThrow80), query.getLong(columnIndexOrThrow81), query.getLong(columnIndexOrThrow82), query.getLong(columnIndexOrThrow83), query.getLong(columnIndexOrThrow84), query.getLong(columnIndexOrThrow85));
                }
                CacheKey cacheKey = null;
                if (!query.isNull(columnIndexOrThrow86) || !query.isNull(columnIndexOrThrow87) || !query.isNull(columnIndexOrThrow88) || !query.isNull(columnIndexOrThrow89)) {
                    // CacheKey receives one boolean and three strings that may each be null on
                    // their own.
                    cacheKey = new CacheKey(query.getInt(columnIndexOrThrow86) != 0, query.isNull(columnIndexOrThrow87) ? null : query.getString(columnIndexOrThrow87), query.isNull(columnIndexOrThrow88) ? null : query.getString(columnIndexOrThrow88), query.isNull(columnIndexOrThrow89) ? null : query.getString(columnIndexOrThrow89));
                }
                // Builds the one result object from the nearest row.
                scanRequest = new ScanRequest(rowId, eventReminder, programReminder, downloadSettings, stationsSettings, calendarsSettings, citiesSettings, playerSettings, settingsData, configValues, messageSettings, syncConfig, cacheKey);
            } else {
                // An empty table ends here, and the null propagates through findTrackByKey to its
                // caller.
                scanRequest = null;
            }
            // Returned after the finally block has closed the cursor and released the query.
            return scanRequest;
        } finally {
            // Closing in finally frees the cursor even if a mapping step threw.
            query.close();
            // The pooled query goes back for reuse once the cursor is done with it.
            acquire.release();
        }
    }
    @Override
    public final int removeTrack(long id) {
        return 0;
    }
    /**
     * Loads the row whose action_alarm_notification_dismiss equals id, or returns null when none
     * does. The mapping matches getRecentTracks.
     */
    @Override
    public final ScanRequest getTrackById(long id) {
        ScanRequest scanRequest;
        // An IN list with a single placeholder matches exactly like equality with that one value.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM settings WHERE action_alarm_notification_dismiss IN (?)", 1);
        // The id is bound as the single argument the query was acquired with.
        acquire.bindLong(1, id);
        this.database.assertNotSuspendingTransaction();
        // As in the other readers, the cursor is not copied and must be closed below.
        Cursor query = DBUtil.query(this.database, acquire, false);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "add_program_reminder");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "downloaddisable");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "downloadlinks");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "stationsfavorites_timestamp");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "calendarsfavorites_timestamp");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "calendarserror");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "calendarspreference");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "calendarsplayer");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "citiesfavorites_timestamp");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "citiesbirth");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "citiesfailed");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "citiesfilter");
            int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "citiesbirth_city");
            int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(query, "citiesnext");
            int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(query, "citiesoperations");
            int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(query, "citiesprev");
            int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(query, "citiesstartup");
            int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(query, "citiessaw_radios_page");
            int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(query, "citiesappId");
            int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(query, "attributesfavorites_timestamp");
            int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(query, "attributesplayer");
            int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(query, "attributesterms");
            int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(query, "attributesaction");
            int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(query, "attributescounter");
            int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(query, "attributesduration");
            int columnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(query, "attributesfavorite");
            int columnIndexOrThrow29 = CursorUtil.getColumnIndexOrThrow(query, "attributesgenre");
            int columnIndexOrThrow30 = CursorUtil.getColumnIndexOrThrow(query, "attributesmedium");
            int columnIndexOrThrow31 = CursorUtil.getColumnIndexOrThrow(query, "attributesnetwork");
            int columnIndexOrThrow32 = CursorUtil.getColumnIndexOrThrow(query, "attributesnotify");
            int columnIndexOrThrow33 = CursorUtil.getColumnIndexOrThrow(query, "attributesplayable");
            int columnIndexOrThrow34 = CursorUtil.getColumnIndexOrThrow(query, "attributessearch");
            int columnIndexOrThrow35 = CursorUtil.getColumnIndexOrThrow(query, "attributessubscription");
            int columnIndexOrThrow36 = CursorUtil.getColumnIndexOrThrow(query, "attributesadded_tracks");
            int columnIndexOrThrow37 = CursorUtil.getColumnIndexOrThrow(query, "attributesauto_reverse");
            int columnIndexOrThrow38 = CursorUtil.getColumnIndexOrThrow(query, "attributeshome_entertainment");
            int columnIndexOrThrow39 = CursorUtil.getColumnIndexOrThrow(query, "attributesplay_by_play");
            int columnIndexOrThrow40 = CursorUtil.getColumnIndexOrThrow(query, "attributestango");
            int columnIndexOrThrow41 = CursorUtil.getColumnIndexOrThrow(query, "attributesaudio_codec");
            int columnIndexOrThrow42 = CursorUtil.getColumnIndexOrThrow(query, "attributesnational_sources");
            int columnIndexOrThrow43 = CursorUtil.getColumnIndexOrThrow(query, "attributestempo");
            int columnIndexOrThrow44 = CursorUtil.getColumnIndexOrThrow(query, "attributestrue_crime");
            int columnIndexOrThrow45 = CursorUtil.getColumnIndexOrThrow(query, "customfavorites_timestamp");
            int columnIndexOrThrow46 = CursorUtil.getColumnIndexOrThrow(query, "customdescription");
            int columnIndexOrThrow47 = CursorUtil.getColumnIndexOrThrow(query, "customepisodes");
            int columnIndexOrThrow48 = CursorUtil.getColumnIndexOrThrow(query, "customteams");
            int columnIndexOrThrow49 = CursorUtil.getColumnIndexOrThrow(query, "customextra");
            int columnIndexOrThrow50 = CursorUtil.getColumnIndexOrThrow(query, "customtoggled");
            int columnIndexOrThrow51 = CursorUtil.getColumnIndexOrThrow(query, "customindicator");
            int columnIndexOrThrow52 = CursorUtil.getColumnIndexOrThrow(query, "customlocale");
            int columnIndexOrThrow53 = CursorUtil.getColumnIndexOrThrow(query, "custommusic");
            int columnIndexOrThrow54 = CursorUtil.getColumnIndexOrThrow(query, "customoperation");
            int columnIndexOrThrow55 = CursorUtil.getColumnIndexOrThrow(query, "customorigin");
            int columnIndexOrThrow56 = CursorUtil.getColumnIndexOrThrow(query, "customscreen");
            int columnIndexOrThrow57 = CursorUtil.getColumnIndexOrThrow(query, "customuser");
            int columnIndexOrThrow58 = CursorUtil.getColumnIndexOrThrow(query, "customorchestral");
            int columnIndexOrThrow59 = CursorUtil.getColumnIndexOrThrow(query, "programmingfavorites_timestamp");
            int columnIndexOrThrow60 = CursorUtil.getColumnIndexOrThrow(query, "programmingglobal");
            int columnIndexOrThrow61 = CursorUtil.getColumnIndexOrThrow(query, "programmingprev_sport");
            int columnIndexOrThrow62 = CursorUtil.getColumnIndexOrThrow(query, "programmingmodel");
            int columnIndexOrThrow63 = CursorUtil.getColumnIndexOrThrow(query, "programmingsports");
            int columnIndexOrThrow64 = CursorUtil.getColumnIndexOrThrow(query, "programmingsummary");
            int columnIndexOrThrow65 = CursorUtil.getColumnIndexOrThrow(query, "programmingfulfilled");
            int columnIndexOrThrow66 = CursorUtil.getColumnIndexOrThrow(query, "messagefavorites_timestamp");
            int columnIndexOrThrow67 = CursorUtil.getColumnIndexOrThrow(query, "messagedisconnected");
            int columnIndexOrThrow68 = CursorUtil.getColumnIndexOrThrow(query, "messagereminder");
            int columnIndexOrThrow69 = CursorUtil.getColumnIndexOrThrow(query, "awardfavorites_timestamp");
            int columnIndexOrThrow70 = CursorUtil.getColumnIndexOrThrow(query, "awardsolutions");
            int columnIndexOrThrow71 = CursorUtil.getColumnIndexOrThrow(query, "awardsuite");
            int columnIndexOrThrow72 = CursorUtil.getColumnIndexOrThrow(query, "awardbackup_frequency");
            int columnIndexOrThrow73 = CursorUtil.getColumnIndexOrThrow(query, "awardcontraption");
            int columnIndexOrThrow74 = CursorUtil.getColumnIndexOrThrow(query, "awardcoordinate");
            int columnIndexOrThrow75 = CursorUtil.getColumnIndexOrThrow(query, "awardencoding");
            int columnIndexOrThrow76 = CursorUtil.getColumnIndexOrThrow(query, "awardevent_type");
            int columnIndexOrThrow77 = CursorUtil.getColumnIndexOrThrow(query, "awardjunk_files");
            int columnIndexOrThrow78 = CursorUtil.getColumnIndexOrThrow(query, "awardmiles");
            int columnIndexOrThrow79 = CursorUtil.getColumnIndexOrThrow(query, "awardperformance");
            int columnIndexOrThrow80 = CursorUtil.getColumnIndexOrThrow(query, "awardqueries");
            int columnIndexOrThrow81 = CursorUtil.getColumnIndexOrThrow(query, "awardreception");
            int columnIndexOrThrow82 = CursorUtil.getColumnIndexOrThrow(query, "awardtarget");
            int columnIndexOrThrow83 = CursorUtil.getColumnIndexOrThrow(query, "awardtransition");
            int columnIndexOrThrow84 = CursorUtil.getColumnIndexOrThrow(query, "awardtruncation");
            int columnIndexOrThrow85 = CursorUtil.getColumnIndexOrThrow(query, "awardsound_analysis");
            int columnIndexOrThrow86 = CursorUtil.getColumnIndexOrThrow(query, "swingfavorites_timestamp");
            int columnIndexOrThrow87 = CursorUtil.getColumnIndexOrThrow(query, "swingam_radio");
            int columnIndexOrThrow88 = CursorUtil.getColumnIndexOrThrow(query, "swingcharacteristic");
            int columnIndexOrThrow89 = CursorUtil.getColumnIndexOrThrow(query, "swinglisten_everywhere");
            // Only the first matching row is read. If several rows share the value, whichever the
            // cursor gives first is returned.
            if (query.moveToFirst()) {
                long rowId = query.getLong(columnIndexOrThrow);
                // Like every long read here, NULL comes back as 0.
                long eventReminder = query.getLong(columnIndexOrThrow2);
                String programReminder = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
                DownloadSettings downloadSettings = null;
                // Mapping from here to the ScanRequest below mirrors getRecentTracks. A change to
                // one group's getters must be repeated in all three readers.
                if (!query.isNull(columnIndexOrThrow4) || !query.isNull(columnIndexOrThrow5)) {
                    String downloadDisable = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
                    String downloadLinks = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                    downloadSettings = new DownloadSettings(downloadDisable, downloadLinks);
                }
                BooleanFlag stationsSettings = null;
                if (!query.isNull(columnIndexOrThrow6)) {
                    // Non-zero means true, so a stored 2 also gives BooleanFlag(true).
                    stationsSettings = new BooleanFlag(query.getInt(columnIndexOrThrow6) != 0);
                }
                CalendarsSettings calendarsSettings = null;
                if (!query.isNull(columnIndexOrThrow7) || !query.isNull(columnIndexOrThrow8) || !query.isNull(columnIndexOrThrow9) || !query.isNull(columnIndexOrThrow10)) {
                    // calendarserror is read as int and calendarsplayer as long, matching the
                    // CalendarsSettings constructor positions.
                    calendarsSettings = new CalendarsSettings(query.getInt(columnIndexOrThrow7) != 0, query.getInt(columnIndexOrThrow8), query.isNull(columnIndexOrThrow9) ? null : query.getString(columnIndexOrThrow9), query.getLong(columnIndexOrThrow10));
                }
                CitiesSettings citiesSettings = null;
                if (!query.isNull(columnIndexOrThrow11) || !query.isNull(columnIndexOrThrow12) || !query.isNull(columnIndexOrThrow13) || !query.isNull(columnIndexOrThrow14) || !query.isNull(columnIndexOrThrow15) || !query.isNull(columnIndexOrThrow16) || !query.isNull(columnIndexOrThrow17) || !query.isNull(columnIndexOrThrow18) || !query.isNull(columnIndexOrThrow19) || !query.isNull(columnIndexOrThrow20) || !query.isNull(columnIndexOrThrow21)) {
                    // The last two cities arguments are citiessaw_radios_page and citiesappId,
                    // both nullable strings.
                    citiesSettings = new CitiesSettings(query.getInt(columnIndexOrThrow11) != 0, query.getLong(columnIndexOrThrow12), query.getLong(columnIndexOrThrow13), query.getLong(columnIndexOrThrow14), query.getInt(columnIndexOrThrow15), query.getLong(columnIndexOrThrow16), query.getLong(columnIndexOrThrow17), query.getLong(columnIndexOrThrow18), query.getInt(columnIndexOrThrow19), query.isNull(columnIndexOrThrow20) ? null : query.getString(columnIndexOrThrow20), query.isNull(columnIndexOrThrow21) ? null : query.getString(columnIndexOrThrow21));
                }
                PlayerSettings playerSettings = null;
                if (!query.isNull(columnIndexOrThrow22) || !query.isNull(columnIndexOrThrow23) || !query.isNull(columnIndexOrThrow24) || !query.isNull(columnIndexOrThrow25) || !query.isNull(columnIndexOrThrow26) || !query.isNull(columnIndexOrThrow27) || !query.isNull(columnIndexOrThrow28) || !query.isNull(columnIndexOrThrow29) || !query.isNull(columnIndexOrThrow30) || !query.isNull(columnIndexOrThrow31) || !query.isNull(columnIndexOrThrow32) || !query.isNull(columnIndexOrThrow33) || !query.isNull(columnIndexOrThrow34) || !query.isNull(columnIndexOrThrow35) || !query.isNull(columnIndexOrThrow36) || !query.isNull(columnIndexOrThrow37) || !query.isNull(columnIndexOrThrow38) || !query.isNull(columnIndexOrThrow39) || !query.isNull(columnIndexOrThrow40) || !query.isNull(columnIndexOrThrow41) || !query.isNull(columnIndexOrThrow42) || !query.isNull(columnIndexOrThrow43) || !query.isNull(columnIndexOrThrow44)) {
                    // Three attributes values are floats: favorite, subscription and auto_reverse.
                    // Passing them to an int or long slot would not match the constructor.
                    playerSettings = new PlayerSettings(query.getInt(columnIndexOrThrow22) != 0, query.getLong(columnIndexOrThrow23), query.getInt(columnIndexOrThrow24) != 0, query.getLong(columnIndexOrThrow25), query.getLong(columnIndexOrThrow26), query.getLong(columnIndexOrThrow27), query.getFloat(columnIndexOrThrow28), query.getInt(columnIndexOrThrow29), query.getLong(columnIndexOrThrow30), query.getLong(columnIndexOrThrow31), query.isNull(columnIndexOrThrow32) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow32)), query.isNull(columnIndexOrThrow33) ? null : Long.valueOf(query.getLong(columnIndexOrThrow33)), query.getLong(columnIndexOrThrow34), query.getFloat(columnIndexOrThrow35), query.getLong(columnIndexOrThrow36), query.getFloat(columnIndexOrThrow37), query.getLong(columnIndexOrThrow38), query.getInt(columnIndexOrThrow39), query.getInt(columnIndexOrThrow40) != 0, query.getLong(columnIndexOrThrow41), query.getLong(columnIndexOrThrow42), query.getInt(columnIndexOrThrow43), query.getLong(columnIndexOrThrow44));
                }
                SettingsData settingsData = null;
                if (!query.isNull(columnIndexOrThrow45) || !query.isNull(columnIndexOrThrow46) || !query.isNull(columnIndexOrThrow47) || !query.isNull(columnIndexOrThrow48) || !query.isNull(columnIndexOrThrow49) || !query.isNull(columnIndexOrThrow50) || !query.isNull(columnIndexOrThrow51) || !query.isNull(columnIndexOrThrow52) || !query.isNull(columnIndexOrThrow53) || !query.isNull(columnIndexOrThrow54) || !query.isNull(columnIndexOrThrow55) || !query.isNull(columnIndexOrThrow56) || !query.isNull(columnIndexOrThrow57) || !query.isNull(columnIndexOrThrow58)) {
                    // customlocale and customoperation are read as int, customorigin as float and
                    // the others as long or boolean.
                    settingsData = new SettingsData(query.getInt(columnIndexOrThrow45) != 0, query.getInt(columnIndexOrThrow46) != 0, query.getLong(columnIndexOrThrow47), query.getInt(columnIndexOrThrow48) != 0, query.getLong(columnIndexOrThrow49), query.getLong(columnIndexOrThrow50), query.getLong(columnIndexOrThrow51), query.getInt(columnIndexOrThrow52), query.getLong(columnIndexOrThrow53), query.getInt(columnIndexOrThrow54), query.getFloat(columnIndexOrThrow55), query.getLong(columnIndexOrThrow56), query.isNull(columnIndexOrThrow57) ? null : query.getString(columnIndexOrThrow57), query.getLong(columnIndexOrThrow58));
                }
                ConfigValues configValues = null;
                if (!query.isNull(columnIndexOrThrow59) || !query.isNull(columnIndexOrThrow60) || !query.isNull(columnIndexOrThrow61) || !query.isNull(columnIndexOrThrow62) || !query.isNull(columnIndexOrThrow63) || !query.isNull(columnIndexOrThrow64) || !query.isNull(columnIndexOrThrow65)) {
                    // Same construction as the other readers, with four booleans at positions one,
                    // three, six and seven.
                    configValues = new ConfigValues(query.getInt(columnIndexOrThrow59) != 0, query.getLong(columnIndexOrThrow60), query.getInt(columnIndexOrThrow61) != 0, query.getInt(columnIndexOrThrow62), query.getLong(columnIndexOrThrow63), query.getInt(columnIndexOrThrow64) != 0, query.getInt(columnIndexOrThrow65) != 0);
                }
                TimeWindowConfig messageSettings = null;
                if (!query.isNull(columnIndexOrThrow66) || !query.isNull(columnIndexOrThrow67) || !query.isNull(columnIndexOrThrow68)) {
                    // The message group has three columns, so the condition checks exactly three
                    // isNull calls.
                    messageSettings = new TimeWindowConfig(query.getInt(columnIndexOrThrow66) != 0, query.getLong(columnIndexOrThrow67), query.getLong(columnIndexOrThrow68));
                }
                SyncConfig syncConfig = null;
                if (!query.isNull(columnIndexOrThrow69) || !query.isNull(columnIndexOrThrow70) || !query.isNull(columnIndexOrThrow71) || !query.isNull(columnIndexOrThrow72) || !query.isNull(columnIndexOrThrow73) || !query.isNull(columnIndexOrThrow74) || !query.isNull(columnIndexOrThrow75) || !query.isNull(columnIndexOrThrow76) || !query.isNull(columnIndexOrThrow77) || !query.isNull(columnIndexOrThrow78) || !query.isNull(columnIndexOrThrow79) || !query.isNull(columnIndexOrThrow80) || !query.isNull(columnIndexOrThrow81) || !query.isNull(columnIndexOrThrow82) || !query.isNull(columnIndexOrThrow83) || !query.isNull(columnIndexOrThrow84) || !query.isNull(columnIndexOrThrow85)) {
                    // The SyncConfig argument order must match the award columns from
                    // favorites_timestamp to sound_analysis.
                    syncConfig = new SyncConfig(query.getInt(columnIndexOrThrow69) != 0, query.getLong(columnIndexOrThrow70), query.getInt(columnIndexOrThrow71) != 0, query.getLong(columnIndexOrThrow72), query.getLong(columnIndexOrThrow73), query.getLong(columnIndexOrThrow74), query.getLong(columnIndexOrThrow75), query.getLong(columnIndexOrThrow76), query.getLong(columnIndexOrThrow77), query.getLong(columnIndexOrThrow78), query.getLong(columnIndexOrThrow79), query.getLong(columnIndexOrThrow80), query.getLong(columnIndexOrThrow81), query.getLong(columnIndexOrThrow82), query.getLong(columnIndexOrThrow83), query.getLong(columnIndexOrThrow84), query.getLong(columnIndexOrThrow85));
                }
                CacheKey cacheKey = null;
                if (!query.isNull(columnIndexOrThrow86) || !query.isNull(columnIndexOrThrow87) || !query.isNull(columnIndexOrThrow88) || !query.isNull(columnIndexOrThrow89)) {
                    // The swing strings are passed in the order am_radio, characteristic,
                    // listen_everywhere.
                    cacheKey = new CacheKey(query.getInt(columnIndexOrThrow86) != 0, query.isNull(columnIndexOrThrow87) ? null : query.getString(columnIndexOrThrow87), query.isNull(columnIndexOrThrow88) ? null : query.getString(columnIndexOrThrow88), query.isNull(columnIndexOrThrow89) ? null : query.getString(columnIndexOrThrow89));
                }
                // Assembles the row found for id.
                scanRequest = new ScanRequest(rowId, eventReminder, programReminder, downloadSettings, stationsSettings, calendarsSettings, citiesSettings, playerSettings, settingsData, configValues, messageSettings, syncConfig, cacheKey);
            } else {
                // No row has that id, so the caller receives null rather than an exception.
                scanRequest = null;
            }
            // Returned after the cursor is closed and the query released in the finally block.
            return scanRequest;
        } finally {
            // Runs on every path out of the try block, including a throw from
            // getColumnIndexOrThrow.
            query.close();
            // Releasing last frees the pooled query only after the cursor that used it is closed.
            acquire.release();
        }
    }
}
