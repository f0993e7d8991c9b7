/*
 * Creates, drops, opens and checks the SQLite schema of the tunes database on behalf of Room's
 * open helper. Room calls createAllTables on a fresh file, dropAllTables when it discards the
 * tables, onCreate and onOpen after creation and opening, onPreMigrate and onPostMigrate around
 * migrations, and onValidateSchema to compare the live tables with the expected layout. The CREATE
 * statements and the expected TableInfo descriptions must describe the same fifteen tables with
 * the same columns, types, nullability and indices, or validation fails. The only shared state is
 * the database object kept from construction. The drop, create and open hooks read its callback
 * lists through static accessors, and onOpen passes it the opened connection.
 */
package com.garlano.mytunerlib;

import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.work.NetworkType$EnumUnboxingLocalUtility;
import androidx.work.impl.CleanupCallback;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Subclasses Room's Delegate so the helper can call into these schema-specific steps; apart from
 * the database reference it holds no state, so the same instance can serve every open.
 */
public final class RoomSchemaDelegate extends RoomOpenHelper.Delegate {
    /**
     * Database object that the hooks report to. onOpen hands it the live connection, and the drop,
     * create and open hooks reach its callback lists through static accessors on
     * TunesDatabase_Impl.
     */
    public final TunesDatabase_Impl database;

    /**
     * Stores the given database without any check; the hooks below use it only when Room later
     * calls them.
     */
    public RoomSchemaDelegate(TunesDatabase_Impl tunesDatabase_Impl) {
        // Gives 45 to Room's Delegate as the version number of the schema described here. Changing
        // the schema means changing this number together with the CREATE statements and the
        // expected layouts in onValidateSchema.
        super(45);
        this.database = tunesDatabase_Impl;
    }

    /**
     * Every statement uses IF NOT EXISTS, so running this against a database that already holds
     * some of these tables or indices skips them instead of failing. An existing table with an
     * older layout is left as it is and is only caught later by validation.
     */
    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
        // The key column uses AUTOINCREMENT, so SQLite hands out ids that are never reused, even
        // after rows are deleted. The REAL columns edit, enabled, format, history and image are
        // the only nullable ones, which matches their notNull false entries in validation.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `file` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `add_favorite` INTEGER NOT NULL, `alarm` INTEGER NOT NULL, `clicked` REAL NOT NULL, `device` REAL NOT NULL, `dismiss` TEXT NOT NULL, `edit` REAL, `enabled` REAL, `format` REAL, `history` REAL, `image` REAL, `hardware_model` INTEGER NOT NULL, `add_program_reminder` TEXT NOT NULL)");
        // The primary-key column gets its own named index because validation expects an index with
        // exactly this name and column. Dropping it here without removing it from the expected set
        // would make the file check fail.
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_file_action_alarm_notification_dismiss` ON `file` (`action_alarm_notification_dismiss`)");
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_file_alarm` ON `file` (`alarm`)");
        // Rejects a second row whose alarm, clicked and device all equal those of an existing row.
        // All three columns are NOT NULL, so the rule covers every row. clicked and device are
        // REAL, so 1.0 and 1.0000001 count as different values.
        supportSQLiteDatabase.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_file_alarm_clicked_device` ON `file` (`alarm`, `clicked`, `device`)");
        // All fifteen columns are NOT NULL. A NULL can never slip a row past the six-column unique
        // index below, and an insert that leaves any column unset fails outright.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `countries` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `custom_radios` TEXT NOT NULL, `artist_display_name` TEXT NOT NULL, `extra_calendar_id` TEXT NOT NULL, `error_description` TEXT NOT NULL, `alarm_start` TEXT NOT NULL, `artist_artwork` TEXT NOT NULL, `team_name` TEXT NOT NULL, `artist_name` INTEGER NOT NULL, `country_preferences` TEXT NOT NULL, `country_station` INTEGER NOT NULL, `country_type` INTEGER NOT NULL, `add_event_reminder` INTEGER NOT NULL, `add_program_reminder` TEXT NOT NULL, `rate_yes` TEXT NOT NULL)");
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_countries_action_alarm_notification_dismiss` ON `countries` (`action_alarm_notification_dismiss`)");
        // A plain, non-unique index, so many countries rows may share the same
        // add_program_reminder value.
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_countries_add_program_reminder` ON `countries` (`add_program_reminder`)");
        // The order of the columns, starting with add_event_reminder, is also the order validation
        // expects. TableInfo compares index columns as a list, so the same set of columns in
        // another order fails the check.
        supportSQLiteDatabase.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_countries_add_event_reminder_team_name_alarm_start_artist_artwork_artist_name_rate_yes` ON `countries` (`add_event_reminder`, `team_name`, `alarm_start`, `artist_artwork`, `artist_name`, `rate_yes`)");
        // Four NOT NULL columns besides the key and no unique index. Rows that differ only in
        // their key are all accepted.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `start` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `blurred` INTEGER NOT NULL, `add_event_reminder` INTEGER NOT NULL, `episode` INTEGER NOT NULL, `add_program_reminder` TEXT NOT NULL)");
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_start_action_alarm_notification_dismiss` ON `start` (`action_alarm_notification_dismiss`)");
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_start_add_program_reminder` ON `start` (`add_program_reminder`)");
        // bundle, delete, details, item and started are the nullable columns. delete is a SQL
        // keyword and stays usable as a column name only because every statement quotes it in
        // backticks.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `store` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `add_event_reminder` INTEGER NOT NULL, `bundle` TEXT, `delete` TEXT, `details` INTEGER, `dividers` TEXT NOT NULL, `item` INTEGER, `searched` INTEGER NOT NULL, `external` INTEGER NOT NULL, `headline` INTEGER NOT NULL, `started` TEXT, `hardware_model` INTEGER NOT NULL, `add_program_reminder` TEXT NOT NULL)");
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_store_action_alarm_notification_dismiss` ON `store` (`action_alarm_notification_dismiss`)");
        // The only single-column index on store besides the key is on external, so the expected
        // set for store holds three indices, not the four that several other tables have.
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_store_external` ON `store` (`external`)");
        // SQLite treats NULLs as distinct in a unique index. Two rows that share dividers,
        // external and searched but both have a NULL bundle are therefore both accepted. The rule
        // only rejects a row when all six values are non-null and equal to another row's.
        supportSQLiteDatabase.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_store_dividers_external_searched_bundle_delete_details` ON `store` (`dividers`, `external`, `searched`, `bundle`, `delete`, `details`)");
        // Every column is NOT NULL. times is the column the validation step passes to m instead of
        // putting it into the map directly.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `exceptions` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `backups` TEXT NOT NULL, `filter_selected_origin` TEXT NOT NULL, `genre_id` INTEGER NOT NULL, `add_event_reminder` INTEGER NOT NULL, `add_program_reminder` TEXT NOT NULL, `hardware_model` INTEGER NOT NULL, `image_id` INTEGER NOT NULL, `times` INTEGER NOT NULL)");
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_exceptions_action_alarm_notification_dismiss` ON `exceptions` (`action_alarm_notification_dismiss`)");
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_exceptions_add_program_reminder` ON `exceptions` (`add_program_reminder`)");
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_exceptions_add_event_reminder` ON `exceptions` (`add_event_reminder`)");
        // All three columns of this unique index are NOT NULL, so for each genre_id, at most one
        // row can hold a given pair of backups and filter_selected_origin.
        supportSQLiteDatabase.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_exceptions_genre_id_backups_filter_selected_origin` ON `exceptions` (`genre_id`, `backups`, `filter_selected_origin`)");
        // sleep and preferences are the only nullable columns. Both are part of the unique index
        // below, which relaxes that index for rows where either one is NULL.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `radio` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filter_selected_origin` TEXT NOT NULL, `genre_id` INTEGER NOT NULL, `sleep` TEXT, `preferences` TEXT, `add_event_reminder` INTEGER NOT NULL, `add_program_reminder` TEXT NOT NULL, `hardware_model` INTEGER NOT NULL, `image_id` INTEGER NOT NULL)");
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_radio_action_alarm_notification_dismiss` ON `radio` (`action_alarm_notification_dismiss`)");
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_radio_add_program_reminder` ON `radio` (`add_program_reminder`)");
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_radio_add_event_reminder` ON `radio` (`add_event_reminder`)");
        // With preferences or sleep NULL, two rows with genre_id 5 and the same
        // filter_selected_origin are both accepted, because the NULLs never compare equal. The
        // second insert is rejected only when both values are non-null and match.
        supportSQLiteDatabase.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_radio_genre_id_filter_selected_origin_preferences_sleep` ON `radio` (`genre_id`, `filter_selected_origin`, `preferences`, `sleep`)");
        // inserted, integrity, production, retail and yesterday are nullable. Four of them sit in
        // the unique index below.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `sequence` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filter_selected_origin` TEXT NOT NULL, `genre_id` INTEGER NOT NULL, `add_program_reminder` TEXT NOT NULL, `identify` TEXT NOT NULL, `inserted` INTEGER, `integrity` INTEGER, `production` INTEGER, `retail` TEXT, `yesterday` TEXT, `add_event_reminder` INTEGER NOT NULL, `hardware_model` INTEGER NOT NULL, `image_id` INTEGER NOT NULL)");
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_sequence_action_alarm_notification_dismiss` ON `sequence` (`action_alarm_notification_dismiss`)");
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_sequence_add_program_reminder` ON `sequence` (`add_program_reminder`)");
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_sequence_add_event_reminder` ON `sequence` (`add_event_reminder`)");
        // Six columns, of which integrity, inserted, retail and yesterday may be NULL. Two
        // sequence rows clash only if all six values are present and equal. A NULL in any of those
        // four lets a duplicate of the rest through.
        supportSQLiteDatabase.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_sequence_genre_id_identify_integrity_inserted_retail_yesterday` ON `sequence` (`genre_id`, `identify`, `integrity`, `inserted`, `retail`, `yesterday`)");
        // breach_report is NOT NULL and is one of the three columns of the unique index below, so
        // that index applies to every suppress row.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `suppress` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filter_selected_origin` TEXT NOT NULL, `genre_id` INTEGER NOT NULL, `breach_report` INTEGER NOT NULL, `add_event_reminder` INTEGER NOT NULL, `add_program_reminder` TEXT NOT NULL, `hardware_model` INTEGER NOT NULL, `image_id` INTEGER NOT NULL)");
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_suppress_action_alarm_notification_dismiss` ON `suppress` (`action_alarm_notification_dismiss`)");
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_suppress_add_program_reminder` ON `suppress` (`add_program_reminder`)");
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_suppress_add_event_reminder` ON `suppress` (`add_event_reminder`)");
        // All three columns are NOT NULL, so the pair of genre_id and filter_selected_origin can
        // repeat only with a different breach_report.
        supportSQLiteDatabase.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_suppress_genre_id_filter_selected_origin_breach_report` ON `suppress` (`genre_id`, `filter_selected_origin`, `breach_report`)");
        // share is the only nullable column. ignore is an SQLite keyword and is quoted in
        // backticks like every other name.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `equalizer` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filter_selected_origin` TEXT NOT NULL, `genre_id` INTEGER NOT NULL, `add_program_reminder` TEXT NOT NULL, `artwork` TEXT NOT NULL, `ignore` TEXT NOT NULL, `add_event_reminder` INTEGER NOT NULL, `hardware_model` INTEGER NOT NULL, `image_id` INTEGER NOT NULL, `share` TEXT)");
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_equalizer_action_alarm_notification_dismiss` ON `equalizer` (`action_alarm_notification_dismiss`)");
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_equalizer_add_program_reminder` ON `equalizer` (`add_program_reminder`)");
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_equalizer_add_event_reminder` ON `equalizer` (`add_event_reminder`)");
        // Because share is nullable, rows that agree on genre_id, filter_selected_origin, artwork
        // and ignore but leave share NULL are all accepted. Uniqueness holds only among rows with
        // a non-null share.
        supportSQLiteDatabase.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_equalizer_genre_id_filter_selected_origin_artwork_ignore_share` ON `equalizer` (`genre_id`, `filter_selected_origin`, `artwork`, `ignore`, `share`)");
        // The leanest of the genre_id and filter_selected_origin tables. The dub table below has
        // the same columns plus airplay.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `traffic` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filter_selected_origin` TEXT NOT NULL, `genre_id` INTEGER NOT NULL, `add_event_reminder` INTEGER NOT NULL, `add_program_reminder` TEXT NOT NULL, `hardware_model` INTEGER NOT NULL, `image_id` INTEGER NOT NULL)");
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_traffic_action_alarm_notification_dismiss` ON `traffic` (`action_alarm_notification_dismiss`)");
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_traffic_add_program_reminder` ON `traffic` (`add_program_reminder`)");
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_traffic_add_event_reminder` ON `traffic` (`add_event_reminder`)");
        // Two NOT NULL columns, so each pair of genre_id and filter_selected_origin may appear at
        // most once in traffic.
        supportSQLiteDatabase.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_traffic_genre_id_filter_selected_origin` ON `traffic` (`genre_id`, `filter_selected_origin`)");
        // team_name and stopped are nullable. The rest, including problem and computed, must be
        // supplied on insert.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `circuit` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `problem` INTEGER NOT NULL, `add_event_reminder` INTEGER NOT NULL, `computed` INTEGER NOT NULL, `team_name` TEXT, `stopped` TEXT, `add_program_reminder` TEXT NOT NULL)");
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_circuit_action_alarm_notification_dismiss` ON `circuit` (`action_alarm_notification_dismiss`)");
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_circuit_add_program_reminder` ON `circuit` (`add_program_reminder`)");
        // The index name carries no hint of uniqueness, but it is created UNIQUE, so only one
        // circuit row may hold a given add_event_reminder. Validation expects the unique flag to
        // be true for it as well.
        supportSQLiteDatabase.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_circuit_add_event_reminder` ON `circuit` (`add_event_reminder`)");
        // sans_serif_medium joins genre_id and filter_selected_origin in the unique index below.
        // All three are NOT NULL, so no NULL exemption applies.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `home_screen` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sans_serif_medium` INTEGER NOT NULL, `filter_selected_origin` TEXT NOT NULL, `genre_id` INTEGER NOT NULL, `add_event_reminder` INTEGER NOT NULL, `add_program_reminder` TEXT NOT NULL, `hardware_model` INTEGER NOT NULL, `image_id` INTEGER NOT NULL)");
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_home_screen_action_alarm_notification_dismiss` ON `home_screen` (`action_alarm_notification_dismiss`)");
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_home_screen_add_program_reminder` ON `home_screen` (`add_program_reminder`)");
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_home_screen_add_event_reminder` ON `home_screen` (`add_event_reminder`)");
        supportSQLiteDatabase.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_home_screen_genre_id_sans_serif_medium_filter_selected_origin` ON `home_screen` (`genre_id`, `sans_serif_medium`, `filter_selected_origin`)");
        // One wide table whose 89 columns are grouped by name prefix. The nullable ones are
        // calendarspreference, attributesnotify, attributesplayable and the four swing columns.
        // Any column added here must also be added to the settings map in onValidateSchema, or the
        // comparison fails.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `settings` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `add_event_reminder` INTEGER NOT NULL, `add_program_reminder` TEXT NOT NULL, `downloaddisable` TEXT NOT NULL, `downloadlinks` TEXT NOT NULL, `stationsfavorites_timestamp` INTEGER NOT NULL, `calendarsfavorites_timestamp` INTEGER NOT NULL, `calendarserror` INTEGER NOT NULL, `calendarspreference` TEXT, `calendarsplayer` INTEGER NOT NULL, `citiesfavorites_timestamp` INTEGER NOT NULL, `citiesbirth` INTEGER NOT NULL, `citiesfailed` INTEGER NOT NULL, `citiesfilter` INTEGER NOT NULL, `citiesbirth_city` INTEGER NOT NULL, `citiesnext` INTEGER NOT NULL, `citiesoperations` INTEGER NOT NULL, `citiesprev` INTEGER NOT NULL, `citiesstartup` INTEGER NOT NULL, `citiessaw_radios_page` TEXT NOT NULL, `citiesappId` TEXT NOT NULL, `attributesfavorites_timestamp` INTEGER NOT NULL, `attributesplayer` INTEGER NOT NULL, `attributesterms` INTEGER NOT NULL, `attributesaction` INTEGER NOT NULL, `attributescounter` INTEGER NOT NULL, `attributesduration` INTEGER NOT NULL, `attributesfavorite` REAL NOT NULL, `attributesgenre` INTEGER NOT NULL, `attributesmedium` INTEGER NOT NULL, `attributesnetwork` INTEGER NOT NULL, `attributesnotify` INTEGER, `attributesplayable` INTEGER, `attributessearch` INTEGER NOT NULL, `attributessubscription` REAL NOT NULL, `attributesadded_tracks` INTEGER NOT NULL, `attributesauto_reverse` REAL NOT NULL, `attributeshome_entertainment` INTEGER NOT NULL, `attributesplay_by_play` INTEGER NOT NULL, `attributestango` INTEGER NOT NULL, `attributesaudio_codec` INTEGER NOT NULL, `attributesnational_sources` INTEGER NOT NULL, `attributestempo` INTEGER NOT NULL, `attributestrue_crime` INTEGER NOT NULL, `customfavorites_timestamp` INTEGER NOT NULL, `customdescription` INTEGER NOT NULL, `customepisodes` INTEGER NOT NULL, `customteams` INTEGER NOT NULL, `customextra` INTEGER NOT NULL, `customtoggled` INTEGER NOT NULL, `customindicator` INTEGER NOT NULL, `customlocale` INTEGER NOT NULL, `custommusic` INTEGER NOT NULL, `customoperation` INTEGER NOT NULL, `customorigin` REAL NOT NULL, `customscreen` INTEGER NOT NULL, `customuser` TEXT NOT NULL, `customorchestral` INTEGER NOT NULL, `programmingfavorites_timestamp` INTEGER NOT NULL, `programmingglobal` INTEGER NOT NULL, `programmingprev_sport` INTEGER NOT NULL, `programmingmodel` INTEGER NOT NULL, `programmingsports` INTEGER NOT NULL, `programmingsummary` INTEGER NOT NULL, `programmingfulfilled` INTEGER NOT NULL, `messagefavorites_timestamp` INTEGER NOT NULL, `messagedisconnected` INTEGER NOT NULL, `messagereminder` INTEGER NOT NULL, `awardfavorites_timestamp` INTEGER NOT NULL, `awardsolutions` INTEGER NOT NULL, `awardsuite` INTEGER NOT NULL, `awardbackup_frequency` INTEGER NOT NULL, `awardcontraption` INTEGER NOT NULL, `awardcoordinate` INTEGER NOT NULL, `awardencoding` INTEGER NOT NULL, `awardevent_type` INTEGER NOT NULL, `awardjunk_files` INTEGER NOT NULL, `awardmiles` INTEGER NOT NULL, `awardperformance` INTEGER NOT NULL, `awardqueries` INTEGER NOT NULL, `awardreception` INTEGER NOT NULL, `awardtarget` INTEGER NOT NULL, `awardtransition` INTEGER NOT NULL, `awardtruncation` INTEGER NOT NULL, `awardsound_analysis` INTEGER NOT NULL, `swingfavorites_timestamp` INTEGER, `swingam_radio` TEXT, `swingcharacteristic` TEXT, `swinglisten_everywhere` TEXT)");
        // settings has only the key index and no unique index, so nothing in the schema limits how
        // many settings rows can exist.
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_settings_action_alarm_notification_dismiss` ON `settings` (`action_alarm_notification_dismiss`)");
        // Same columns as traffic plus airplay, which is TEXT NOT NULL.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `dub` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filter_selected_origin` TEXT NOT NULL, `genre_id` INTEGER NOT NULL, `add_event_reminder` INTEGER NOT NULL, `add_program_reminder` TEXT NOT NULL, `hardware_model` INTEGER NOT NULL, `image_id` INTEGER NOT NULL, `airplay` TEXT NOT NULL)");
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_dub_action_alarm_notification_dismiss` ON `dub` (`action_alarm_notification_dismiss`)");
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_dub_add_program_reminder` ON `dub` (`add_program_reminder`)");
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_dub_add_event_reminder` ON `dub` (`add_event_reminder`)");
        // Same two-column rule as traffic: one dub row per pair of genre_id and
        // filter_selected_origin.
        supportSQLiteDatabase.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_dub_genre_id_filter_selected_origin` ON `dub` (`genre_id`, `filter_selected_origin`)");
        // address is the only TEXT column apart from add_program_reminder. Every column is NOT
        // NULL.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `navigation` (`action_alarm_notification_dismiss` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `changed` INTEGER NOT NULL, `address` TEXT NOT NULL, `burst` INTEGER NOT NULL, `add_event_reminder` INTEGER NOT NULL, `add_program_reminder` TEXT NOT NULL)");
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_navigation_action_alarm_notification_dismiss` ON `navigation` (`action_alarm_notification_dismiss`)");
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_navigation_add_program_reminder` ON `navigation` (`add_program_reminder`)");
        // Like circuit, this index is unique on add_event_reminder alone, so each
        // add_event_reminder value appears in at most one navigation row.
        supportSQLiteDatabase.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_navigation_add_event_reminder` ON `navigation` (`add_event_reminder`)");
        // Room's own bookkeeping table is created here alongside the app tables. dropAllTables
        // does not drop it, so it survives a drop and the next INSERT OR REPLACE simply overwrites
        // its row.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps one row with id 42, so running creation again replaces the
        // stored hash instead of adding a second row. Room compares this stored identity hash with
        // the one it expects when it opens the file.
        supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c2860b2969baa8cc304d6ed057c4b34c')");
    }

    /**
     * Drops the fifteen app tables in creation order. SQLite removes each table's indices along
     * with it, and IF EXISTS lets a partly created database be cleared without errors.
     */
    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `file`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `countries`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `start`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `store`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `exceptions`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `radio`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `sequence`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `suppress`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `equalizer`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `traffic`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `circuit`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `home_screen`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `settings`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `dub`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `navigation`");
        // The callback list is looked at only when the accessor returns non-null, so a database
        // with no callbacks skips the loop entirely.
        if (TunesDatabase_Impl.getCallbacks(this.database) != null) {
            int size = TunesDatabase_Impl.getCallbackList(this.database).size();
            for (int i = 0; i < size; i++) {
                ((CleanupCallback) TunesDatabase_Impl.getCallbackListCopy(this.database).get(i)).getClass();
            }
        }
    }

    /**
     * Room calls this after createAllTables on a brand-new database. It walks the create-callback
     * list only when that list is non-null.
     */
    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
        if (TunesDatabase_Impl.getOnCreateCallbacks(this.database) != null) {
            int size = TunesDatabase_Impl.getOnCreateCallbackList(this.database).size();
            for (int i = 0; i < size; i++) {
                ((CleanupCallback) TunesDatabase_Impl.getOnCreateCallbackListCopy(this.database).get(i)).getClass();
            }
        }
    }

    /**
     * The connection is handed to setDatabase and initInvalidationTracker before any open callback
     * runs, so each callback is called only after both steps have taken the same connection.
     */
    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
        TunesDatabase_Impl.setDatabase(this.database, supportSQLiteDatabase);
        TunesDatabase_Impl.initInvalidationTracker(this.database, supportSQLiteDatabase);
        if (TunesDatabase_Impl.getOnOpenCallbacks(this.database) != null) {
            // The list size is read once and the loop walks that many entries by index, passing
            // each one the same connection. Each entry is cast to CleanupCallback before its
            // onOpen is called.
            int size = TunesDatabase_Impl.getOnOpenCallbackList(this.database).size();
            for (int i = 0; i < size; i++) {
                ((CleanupCallback) TunesDatabase_Impl.getOnOpenCallbackListCopy(this.database).get(i)).onOpen(supportSQLiteDatabase);
            }
        }
    }

    /**
     * Room calls this before it applies migrations. DBUtil.dropFtsSyncTriggers removes Room's FTS
     * content-sync triggers from the connection so migration steps can alter tables without those
     * triggers firing.
     */
    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
        DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
    }

    /**
     * Left empty, so a migration run ends without any extra step from this delegate.
     */
    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
    }

    /**
     * Checks the tables one by one in creation order. For each table it builds the expected
     * TableInfo and compares it with TableInfo.read of the live database. The first mismatch
     * returns an invalid result that carries both descriptions, and the tables after it are not
     * checked. A valid result with no message is returned only when all fifteen tables match.
     */
    @Override // androidx.room.RoomOpenHelper.Delegate
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
        // The capacity of 13 equals the file column count. Twelve columns are put below and the
        // thirteenth, add_program_reminder, goes through m. Map equality ignores insertion order,
        // so the order of the puts does not affect the comparison.
        HashMap<String, TableInfo.Column> fileColumns = new HashMap<>(13);
        // The arguments are name, declared type, notNull, and primary-key position. Position 1
        // marks the first, and here the only, key column, while every other column passes 0.
        // Column types are compared by SQLite affinity, so INTEGER here must still map to the same
        // affinity as the CREATE statement.
        fileColumns.put("action_alarm_notification_dismiss", new TableInfo.Column("action_alarm_notification_dismiss", "INTEGER", true, 1, null, 1));
        fileColumns.put("add_favorite", new TableInfo.Column("add_favorite", "INTEGER", true, 0, null, 1));
        fileColumns.put("alarm", new TableInfo.Column("alarm", "INTEGER", true, 0, null, 1));
        fileColumns.put("clicked", new TableInfo.Column("clicked", "REAL", true, 0, null, 1));
        fileColumns.put("device", new TableInfo.Column("device", "REAL", true, 0, null, 1));
        fileColumns.put("dismiss", new TableInfo.Column("dismiss", "TEXT", true, 0, null, 1));
        // notNull false mirrors the REAL columns created without NOT NULL. Changing either side
        // alone makes the file comparison fail.
        fileColumns.put("edit", new TableInfo.Column("edit", "REAL", false, 0, null, 1));
        fileColumns.put("enabled", new TableInfo.Column("enabled", "REAL", false, 0, null, 1));
        fileColumns.put("format", new TableInfo.Column("format", "REAL", false, 0, null, 1));
        fileColumns.put("history", new TableInfo.Column("history", "REAL", false, 0, null, 1));
        fileColumns.put("image", new TableInfo.Column("image", "REAL", false, 0, null, 1));
        fileColumns.put("hardware_model", new TableInfo.Column("hardware_model", "INTEGER", true, 0, null, 1));
        // The last column is passed to m together with the map instead of being put directly. The
        // set m returns is what TableInfo receives as the foreign-key set for file, and the CREATE
        // statement for file declares no foreign keys.
        HashSet fileForeignKeys = NetworkType$EnumUnboxingLocalUtility.m(fileColumns, "add_program_reminder", new TableInfo.Column("add_program_reminder", "TEXT", true, 0, null, 1), 0);
        // The capacity of 3 matches the three indices createAllTables makes on file. Each Index
        // takes its name, the unique flag, the columns in index order, and one ASC entry per
        // column, for example three ASC entries for the three-column unique index.
        HashSet<TableInfo.Index> fileIndices = new HashSet<>(3);
        fileIndices.add(new TableInfo.Index("index_file_action_alarm_notification_dismiss", false, Arrays.asList("action_alarm_notification_dismiss"), Arrays.asList("ASC")));
        fileIndices.add(new TableInfo.Index("index_file_alarm", false, Arrays.asList("alarm"), Arrays.asList("ASC")));
        fileIndices.add(new TableInfo.Index("index_file_alarm_clicked_device", true, Arrays.asList("alarm", "clicked", "device"), Arrays.asList("ASC", "ASC", "ASC")));
        TableInfo fileExpected = new TableInfo("file", fileColumns, fileForeignKeys, fileIndices);
        // TableInfo.read queries the live database by table name. A table that does not exist
        // reads back with no columns, so the equals check below fails for it.
        TableInfo fileFound = TableInfo.read(supportSQLiteDatabase, "file");
        // equals compares the name, columns, foreign keys and indices. An extra or missing index
        // on the device makes the check fail just as a wrong column does.
        if (!fileExpected.equals(fileFound)) {
            // The message starts with the table name and its entity class, followed by the
            // expected and found descriptions, so the two layouts can be compared line by line.
            return new RoomOpenHelper.ValidationResult(false, NetworkType$EnumUnboxingLocalUtility.m("file(com.garlano.mytunerlib.File).\n Expected:\n", fileExpected, "\n Found:\n", fileFound));
        }
        // The capacity of 15 is fourteen puts plus rate_yes, which goes through m.
        HashMap<String, TableInfo.Column> countriesColumns = new HashMap<>(15);
        countriesColumns.put("action_alarm_notification_dismiss", new TableInfo.Column("action_alarm_notification_dismiss", "INTEGER", true, 1, null, 1));
        countriesColumns.put("custom_radios", new TableInfo.Column("custom_radios", "TEXT", true, 0, null, 1));
        countriesColumns.put("artist_display_name", new TableInfo.Column("artist_display_name", "TEXT", true, 0, null, 1));
        countriesColumns.put("extra_calendar_id", new TableInfo.Column("extra_calendar_id", "TEXT", true, 0, null, 1));
        countriesColumns.put("error_description", new TableInfo.Column("error_description", "TEXT", true, 0, null, 1));
        countriesColumns.put("alarm_start", new TableInfo.Column("alarm_start", "TEXT", true, 0, null, 1));
        countriesColumns.put("artist_artwork", new TableInfo.Column("artist_artwork", "TEXT", true, 0, null, 1));
        countriesColumns.put("team_name", new TableInfo.Column("team_name", "TEXT", true, 0, null, 1));
        // artist_name is declared INTEGER here and in the CREATE statement. Validation checks the
        // declared type, and the column name plays no part in it.
        countriesColumns.put("artist_name", new TableInfo.Column("artist_name", "INTEGER", true, 0, null, 1));
        countriesColumns.put("country_preferences", new TableInfo.Column("country_preferences", "TEXT", true, 0, null, 1));
        countriesColumns.put("country_station", new TableInfo.Column("country_station", "INTEGER", true, 0, null, 1));
        countriesColumns.put("country_type", new TableInfo.Column("country_type", "INTEGER", true, 0, null, 1));
        countriesColumns.put("add_event_reminder", new TableInfo.Column("add_event_reminder", "INTEGER", true, 0, null, 1));
        countriesColumns.put("add_program_reminder", new TableInfo.Column("add_program_reminder", "TEXT", true, 0, null, 1));
        HashSet countriesForeignKeys = NetworkType$EnumUnboxingLocalUtility.m(countriesColumns, "rate_yes", new TableInfo.Column("rate_yes", "TEXT", true, 0, null, 1), 0);
        HashSet<TableInfo.Index> countriesIndices = new HashSet<>(3);
        countriesIndices.add(new TableInfo.Index("index_countries_action_alarm_notification_dismiss", false, Arrays.asList("action_alarm_notification_dismiss"), Arrays.asList("ASC")));
        countriesIndices.add(new TableInfo.Index("index_countries_add_program_reminder", false, Arrays.asList("add_program_reminder"), Arrays.asList("ASC")));
        // The unique flag true matches CREATE UNIQUE INDEX. The six columns keep their creation
        // order and are paired with six ASC entries.
        countriesIndices.add(new TableInfo.Index("index_countries_add_event_reminder_team_name_alarm_start_artist_artwork_artist_name_rate_yes", true, Arrays.asList("add_event_reminder", "team_name", "alarm_start", "artist_artwork", "artist_name", "rate_yes"), Arrays.asList("ASC", "ASC", "ASC", "ASC", "ASC", "ASC")));
        TableInfo countriesExpected = new TableInfo("countries", countriesColumns, countriesForeignKeys, countriesIndices);
        TableInfo countriesFound = TableInfo.read(supportSQLiteDatabase, "countries");
        if (!countriesExpected.equals(countriesFound)) {
            return new RoomOpenHelper.ValidationResult(false, NetworkType$EnumUnboxingLocalUtility.m("countries(com.garlano.mytunerlib.Countries).\n Expected:\n", countriesExpected, "\n Found:\n", countriesFound));
        }
        // The capacity of 5 is four puts plus add_program_reminder.
        HashMap<String, TableInfo.Column> startColumns = new HashMap<>(5);
        startColumns.put("action_alarm_notification_dismiss", new TableInfo.Column("action_alarm_notification_dismiss", "INTEGER", true, 1, null, 1));
        startColumns.put("blurred", new TableInfo.Column("blurred", "INTEGER", true, 0, null, 1));
        startColumns.put("add_event_reminder", new TableInfo.Column("add_event_reminder", "INTEGER", true, 0, null, 1));
        startColumns.put("episode", new TableInfo.Column("episode", "INTEGER", true, 0, null, 1));
        HashSet startForeignKeys = NetworkType$EnumUnboxingLocalUtility.m(startColumns, "add_program_reminder", new TableInfo.Column("add_program_reminder", "TEXT", true, 0, null, 1), 0);
        // Only two indices, neither unique, matching the two plain indices created on start.
        HashSet<TableInfo.Index> startIndices = new HashSet<>(2);
        startIndices.add(new TableInfo.Index("index_start_action_alarm_notification_dismiss", false, Arrays.asList("action_alarm_notification_dismiss"), Arrays.asList("ASC")));
        startIndices.add(new TableInfo.Index("index_start_add_program_reminder", false, Arrays.asList("add_program_reminder"), Arrays.asList("ASC")));
        TableInfo startExpected = new TableInfo("start", startColumns, startForeignKeys, startIndices);
        TableInfo startFound = TableInfo.read(supportSQLiteDatabase, "start");
        if (!startExpected.equals(startFound)) {
            return new RoomOpenHelper.ValidationResult(false, NetworkType$EnumUnboxingLocalUtility.m("start(com.garlano.mytunerlib.Start).\n Expected:\n", startExpected, "\n Found:\n", startFound));
        }
        // The capacity of 13 is twelve puts plus add_program_reminder. bundle, delete, details,
        // item and started carry notNull false.
        HashMap<String, TableInfo.Column> storeColumns = new HashMap<>(13);
        storeColumns.put("action_alarm_notification_dismiss", new TableInfo.Column("action_alarm_notification_dismiss", "INTEGER", true, 1, null, 1));
        storeColumns.put("add_event_reminder", new TableInfo.Column("add_event_reminder", "INTEGER", true, 0, null, 1));
        storeColumns.put("bundle", new TableInfo.Column("bundle", "TEXT", false, 0, null, 1));
        storeColumns.put("delete", new TableInfo.Column("delete", "TEXT", false, 0, null, 1));
        storeColumns.put("details", new TableInfo.Column("details", "INTEGER", false, 0, null, 1));
        storeColumns.put("dividers", new TableInfo.Column("dividers", "TEXT", true, 0, null, 1));
        storeColumns.put("item", new TableInfo.Column("item", "INTEGER", false, 0, null, 1));
        storeColumns.put("searched", new TableInfo.Column("searched", "INTEGER", true, 0, null, 1));
        storeColumns.put("external", new TableInfo.Column("external", "INTEGER", true, 0, null, 1));
        storeColumns.put("headline", new TableInfo.Column("headline", "INTEGER", true, 0, null, 1));
        storeColumns.put("started", new TableInfo.Column("started", "TEXT", false, 0, null, 1));
        storeColumns.put("hardware_model", new TableInfo.Column("hardware_model", "INTEGER", true, 0, null, 1));
        HashSet storeForeignKeys = NetworkType$EnumUnboxingLocalUtility.m(storeColumns, "add_program_reminder", new TableInfo.Column("add_program_reminder", "TEXT", true, 0, null, 1), 0);
        HashSet<TableInfo.Index> storeIndices = new HashSet<>(3);
        storeIndices.add(new TableInfo.Index("index_store_action_alarm_notification_dismiss", false, Arrays.asList("action_alarm_notification_dismiss"), Arrays.asList("ASC")));
        storeIndices.add(new TableInfo.Index("index_store_external", false, Arrays.asList("external"), Arrays.asList("ASC")));
        // Unique flag true, with columns listed as dividers, external, searched, bundle, delete,
        // details. Reordering them here or in createAllTables alone breaks the match.
        storeIndices.add(new TableInfo.Index("index_store_dividers_external_searched_bundle_delete_details", true, Arrays.asList("dividers", "external", "searched", "bundle", "delete", "details"), Arrays.asList("ASC", "ASC", "ASC", "ASC", "ASC", "ASC")));
        TableInfo storeExpected = new TableInfo("store", storeColumns, storeForeignKeys, storeIndices);
        TableInfo storeFound = TableInfo.read(supportSQLiteDatabase, "store");
        if (!storeExpected.equals(storeFound)) {
            return new RoomOpenHelper.ValidationResult(false, NetworkType$EnumUnboxingLocalUtility.m("store(com.garlano.mytunerlib.Store).\n Expected:\n", storeExpected, "\n Found:\n", storeFound));
        }
        // The capacity of 9 is eight puts plus times, which goes through m.
        HashMap<String, TableInfo.Column> exceptionsColumns = new HashMap<>(9);
        exceptionsColumns.put("action_alarm_notification_dismiss", new TableInfo.Column("action_alarm_notification_dismiss", "INTEGER", true, 1, null, 1));
        exceptionsColumns.put("backups", new TableInfo.Column("backups", "TEXT", true, 0, null, 1));
        exceptionsColumns.put("filter_selected_origin", new TableInfo.Column("filter_selected_origin", "TEXT", true, 0, null, 1));
        exceptionsColumns.put("genre_id", new TableInfo.Column("genre_id", "INTEGER", true, 0, null, 1));
        exceptionsColumns.put("add_event_reminder", new TableInfo.Column("add_event_reminder", "INTEGER", true, 0, null, 1));
        exceptionsColumns.put("add_program_reminder", new TableInfo.Column("add_program_reminder", "TEXT", true, 0, null, 1));
        exceptionsColumns.put("hardware_model", new TableInfo.Column("hardware_model", "INTEGER", true, 0, null, 1));
        exceptionsColumns.put("image_id", new TableInfo.Column("image_id", "INTEGER", true, 0, null, 1));
        HashSet exceptionsForeignKeys = NetworkType$EnumUnboxingLocalUtility.m(exceptionsColumns, "times", new TableInfo.Column("times", "INTEGER", true, 0, null, 1), 0);
        // Four indices: the key, add_program_reminder, add_event_reminder, and the unique triple
        // of genre_id, backups and filter_selected_origin.
        HashSet<TableInfo.Index> exceptionsIndices = new HashSet<>(4);
        exceptionsIndices.add(new TableInfo.Index("index_exceptions_action_alarm_notification_dismiss", false, Arrays.asList("action_alarm_notification_dismiss"), Arrays.asList("ASC")));
        exceptionsIndices.add(new TableInfo.Index("index_exceptions_add_program_reminder", false, Arrays.asList("add_program_reminder"), Arrays.asList("ASC")));
        exceptionsIndices.add(new TableInfo.Index("index_exceptions_add_event_reminder", false, Arrays.asList("add_event_reminder"), Arrays.asList("ASC")));
        exceptionsIndices.add(new TableInfo.Index("index_exceptions_genre_id_backups_filter_selected_origin", true, Arrays.asList("genre_id", "backups", "filter_selected_origin"), Arrays.asList("ASC", "ASC", "ASC")));
        TableInfo exceptionsExpected = new TableInfo("exceptions", exceptionsColumns, exceptionsForeignKeys, exceptionsIndices);
        TableInfo exceptionsFound = TableInfo.read(supportSQLiteDatabase, "exceptions");
        if (!exceptionsExpected.equals(exceptionsFound)) {
            return new RoomOpenHelper.ValidationResult(false, NetworkType$EnumUnboxingLocalUtility.m("exceptions(com.garlano.mytunerlib.Exceptions).\n Expected:\n", exceptionsExpected, "\n Found:\n", exceptionsFound));
        }
        // The capacity of 9 is eight puts plus image_id.
        HashMap<String, TableInfo.Column> radioColumns = new HashMap<>(9);
        radioColumns.put("action_alarm_notification_dismiss", new TableInfo.Column("action_alarm_notification_dismiss", "INTEGER", true, 1, null, 1));
        radioColumns.put("filter_selected_origin", new TableInfo.Column("filter_selected_origin", "TEXT", true, 0, null, 1));
        radioColumns.put("genre_id", new TableInfo.Column("genre_id", "INTEGER", true, 0, null, 1));
        // sleep and preferences carry notNull false to match the two nullable TEXT columns of
        // radio.
        radioColumns.put("sleep", new TableInfo.Column("sleep", "TEXT", false, 0, null, 1));
        radioColumns.put("preferences", new TableInfo.Column("preferences", "TEXT", false, 0, null, 1));
        radioColumns.put("add_event_reminder", new TableInfo.Column("add_event_reminder", "INTEGER", true, 0, null, 1));
        radioColumns.put("add_program_reminder", new TableInfo.Column("add_program_reminder", "TEXT", true, 0, null, 1));
        radioColumns.put("hardware_model", new TableInfo.Column("hardware_model", "INTEGER", true, 0, null, 1));
        HashSet radioForeignKeys = NetworkType$EnumUnboxingLocalUtility.m(radioColumns, "image_id", new TableInfo.Column("image_id", "INTEGER", true, 0, null, 1), 0);
        HashSet<TableInfo.Index> radioIndices = new HashSet<>(4);
        radioIndices.add(new TableInfo.Index("index_radio_action_alarm_notification_dismiss", false, Arrays.asList("action_alarm_notification_dismiss"), Arrays.asList("ASC")));
        radioIndices.add(new TableInfo.Index("index_radio_add_program_reminder", false, Arrays.asList("add_program_reminder"), Arrays.asList("ASC")));
        radioIndices.add(new TableInfo.Index("index_radio_add_event_reminder", false, Arrays.asList("add_event_reminder"), Arrays.asList("ASC")));
        // Four columns with four ASC entries. The nullable preferences and sleep stay in the
        // positions used by the CREATE statement.
        radioIndices.add(new TableInfo.Index("index_radio_genre_id_filter_selected_origin_preferences_sleep", true, Arrays.asList("genre_id", "filter_selected_origin", "preferences", "sleep"), Arrays.asList("ASC", "ASC", "ASC", "ASC")));
        TableInfo radioExpected = new TableInfo("radio", radioColumns, radioForeignKeys, radioIndices);
        TableInfo radioFound = TableInfo.read(supportSQLiteDatabase, "radio");
        if (!radioExpected.equals(radioFound)) {
            return new RoomOpenHelper.ValidationResult(false, NetworkType$EnumUnboxingLocalUtility.m("radio(com.garlano.mytunerlib.Radio).\n Expected:\n", radioExpected, "\n Found:\n", radioFound));
        }
        // The capacity of 13 is twelve puts plus image_id.
        HashMap<String, TableInfo.Column> sequenceColumns = new HashMap<>(13);
        sequenceColumns.put("action_alarm_notification_dismiss", new TableInfo.Column("action_alarm_notification_dismiss", "INTEGER", true, 1, null, 1));
        sequenceColumns.put("filter_selected_origin", new TableInfo.Column("filter_selected_origin", "TEXT", true, 0, null, 1));
        sequenceColumns.put("genre_id", new TableInfo.Column("genre_id", "INTEGER", true, 0, null, 1));
        sequenceColumns.put("add_program_reminder", new TableInfo.Column("add_program_reminder", "TEXT", true, 0, null, 1));
        sequenceColumns.put("identify", new TableInfo.Column("identify", "TEXT", true, 0, null, 1));
        // inserted, integrity and production are nullable INTEGER columns, and retail and
        // yesterday are nullable TEXT. All five carry notNull false.
        sequenceColumns.put("inserted", new TableInfo.Column("inserted", "INTEGER", false, 0, null, 1));
        sequenceColumns.put("integrity", new TableInfo.Column("integrity", "INTEGER", false, 0, null, 1));
        sequenceColumns.put("production", new TableInfo.Column("production", "INTEGER", false, 0, null, 1));
        sequenceColumns.put("retail", new TableInfo.Column("retail", "TEXT", false, 0, null, 1));
        sequenceColumns.put("yesterday", new TableInfo.Column("yesterday", "TEXT", false, 0, null, 1));
        sequenceColumns.put("add_event_reminder", new TableInfo.Column("add_event_reminder", "INTEGER", true, 0, null, 1));
        sequenceColumns.put("hardware_model", new TableInfo.Column("hardware_model", "INTEGER", true, 0, null, 1));
        HashSet sequenceForeignKeys = NetworkType$EnumUnboxingLocalUtility.m(sequenceColumns, "image_id", new TableInfo.Column("image_id", "INTEGER", true, 0, null, 1), 0);
        HashSet<TableInfo.Index> sequenceIndices = new HashSet<>(4);
        sequenceIndices.add(new TableInfo.Index("index_sequence_action_alarm_notification_dismiss", false, Arrays.asList("action_alarm_notification_dismiss"), Arrays.asList("ASC")));
        sequenceIndices.add(new TableInfo.Index("index_sequence_add_program_reminder", false, Arrays.asList("add_program_reminder"), Arrays.asList("ASC")));
        sequenceIndices.add(new TableInfo.Index("index_sequence_add_event_reminder", false, Arrays.asList("add_event_reminder"), Arrays.asList("ASC")));
        // A six-column unique index whose column list must follow the order genre_id, identify,
        // integrity, inserted, retail, yesterday, exactly as created.
        sequenceIndices.add(new TableInfo.Index("index_sequence_genre_id_identify_integrity_inserted_retail_yesterday", true, Arrays.asList("genre_id", "identify", "integrity", "inserted", "retail", "yesterday"), Arrays.asList("ASC", "ASC", "ASC", "ASC", "ASC", "ASC")));
        TableInfo sequenceExpected = new TableInfo("sequence", sequenceColumns, sequenceForeignKeys, sequenceIndices);
        TableInfo sequenceFound = TableInfo.read(supportSQLiteDatabase, "sequence");
        if (!sequenceExpected.equals(sequenceFound)) {
            return new RoomOpenHelper.ValidationResult(false, NetworkType$EnumUnboxingLocalUtility.m("sequence(com.garlano.mytunerlib.Sequence).\n Expected:\n", sequenceExpected, "\n Found:\n", sequenceFound));
        }
        // The capacity of 8 is seven puts plus image_id.
        HashMap<String, TableInfo.Column> suppressColumns = new HashMap<>(8);
        suppressColumns.put("action_alarm_notification_dismiss", new TableInfo.Column("action_alarm_notification_dismiss", "INTEGER", true, 1, null, 1));
        suppressColumns.put("filter_selected_origin", new TableInfo.Column("filter_selected_origin", "TEXT", true, 0, null, 1));
        suppressColumns.put("genre_id", new TableInfo.Column("genre_id", "INTEGER", true, 0, null, 1));
        suppressColumns.put("breach_report", new TableInfo.Column("breach_report", "INTEGER", true, 0, null, 1));
        suppressColumns.put("add_event_reminder", new TableInfo.Column("add_event_reminder", "INTEGER", true, 0, null, 1));
        suppressColumns.put("add_program_reminder", new TableInfo.Column("add_program_reminder", "TEXT", true, 0, null, 1));
        suppressColumns.put("hardware_model", new TableInfo.Column("hardware_model", "INTEGER", true, 0, null, 1));
        HashSet suppressForeignKeys = NetworkType$EnumUnboxingLocalUtility.m(suppressColumns, "image_id", new TableInfo.Column("image_id", "INTEGER", true, 0, null, 1), 0);
        HashSet<TableInfo.Index> suppressIndices = new HashSet<>(4);
        suppressIndices.add(new TableInfo.Index("index_suppress_action_alarm_notification_dismiss", false, Arrays.asList("action_alarm_notification_dismiss"), Arrays.asList("ASC")));
        suppressIndices.add(new TableInfo.Index("index_suppress_add_program_reminder", false, Arrays.asList("add_program_reminder"), Arrays.asList("ASC")));
        suppressIndices.add(new TableInfo.Index("index_suppress_add_event_reminder", false, Arrays.asList("add_event_reminder"), Arrays.asList("ASC")));
        // The unique triple genre_id, filter_selected_origin, breach_report, all NOT NULL on both
        // sides.
        suppressIndices.add(new TableInfo.Index("index_suppress_genre_id_filter_selected_origin_breach_report", true, Arrays.asList("genre_id", "filter_selected_origin", "breach_report"), Arrays.asList("ASC", "ASC", "ASC")));
        TableInfo suppressExpected = new TableInfo("suppress", suppressColumns, suppressForeignKeys, suppressIndices);
        TableInfo suppressFound = TableInfo.read(supportSQLiteDatabase, "suppress");
        if (!suppressExpected.equals(suppressFound)) {
            return new RoomOpenHelper.ValidationResult(false, NetworkType$EnumUnboxingLocalUtility.m("suppress(com.garlano.mytunerlib.Suppress).\n Expected:\n", suppressExpected, "\n Found:\n", suppressFound));
        }
        // The capacity of 10 is nine puts plus share, the one column passed with notNull false.
        HashMap<String, TableInfo.Column> equalizerColumns = new HashMap<>(10);
        equalizerColumns.put("action_alarm_notification_dismiss", new TableInfo.Column("action_alarm_notification_dismiss", "INTEGER", true, 1, null, 1));
        equalizerColumns.put("filter_selected_origin", new TableInfo.Column("filter_selected_origin", "TEXT", true, 0, null, 1));
        equalizerColumns.put("genre_id", new TableInfo.Column("genre_id", "INTEGER", true, 0, null, 1));
        equalizerColumns.put("add_program_reminder", new TableInfo.Column("add_program_reminder", "TEXT", true, 0, null, 1));
        equalizerColumns.put("artwork", new TableInfo.Column("artwork", "TEXT", true, 0, null, 1));
        equalizerColumns.put("ignore", new TableInfo.Column("ignore", "TEXT", true, 0, null, 1));
        equalizerColumns.put("add_event_reminder", new TableInfo.Column("add_event_reminder", "INTEGER", true, 0, null, 1));
        equalizerColumns.put("hardware_model", new TableInfo.Column("hardware_model", "INTEGER", true, 0, null, 1));
        equalizerColumns.put("image_id", new TableInfo.Column("image_id", "INTEGER", true, 0, null, 1));
        HashSet equalizerForeignKeys = NetworkType$EnumUnboxingLocalUtility.m(equalizerColumns, "share", new TableInfo.Column("share", "TEXT", false, 0, null, 1), 0);
        HashSet<TableInfo.Index> equalizerIndices = new HashSet<>(4);
        equalizerIndices.add(new TableInfo.Index("index_equalizer_action_alarm_notification_dismiss", false, Arrays.asList("action_alarm_notification_dismiss"), Arrays.asList("ASC")));
        equalizerIndices.add(new TableInfo.Index("index_equalizer_add_program_reminder", false, Arrays.asList("add_program_reminder"), Arrays.asList("ASC")));
        equalizerIndices.add(new TableInfo.Index("index_equalizer_add_event_reminder", false, Arrays.asList("add_event_reminder"), Arrays.asList("ASC")));
        // Five columns with five ASC entries, ending with the nullable share.
        equalizerIndices.add(new TableInfo.Index("index_equalizer_genre_id_filter_selected_origin_artwork_ignore_share", true, Arrays.asList("genre_id", "filter_selected_origin", "artwork", "ignore", "share"), Arrays.asList("ASC", "ASC", "ASC", "ASC", "ASC")));
        TableInfo equalizerExpected = new TableInfo("equalizer", equalizerColumns, equalizerForeignKeys, equalizerIndices);
        TableInfo equalizerFound = TableInfo.read(supportSQLiteDatabase, "equalizer");
        if (!equalizerExpected.equals(equalizerFound)) {
            return new RoomOpenHelper.ValidationResult(false, NetworkType$EnumUnboxingLocalUtility.m("equalizer(com.garlano.mytunerlib.Equalizer).\n Expected:\n", equalizerExpected, "\n Found:\n", equalizerFound));
        }
        // The capacity of 7 is six puts plus image_id.
        HashMap<String, TableInfo.Column> trafficColumns = new HashMap<>(7);
        trafficColumns.put("action_alarm_notification_dismiss", new TableInfo.Column("action_alarm_notification_dismiss", "INTEGER", true, 1, null, 1));
        trafficColumns.put("filter_selected_origin", new TableInfo.Column("filter_selected_origin", "TEXT", true, 0, null, 1));
        trafficColumns.put("genre_id", new TableInfo.Column("genre_id", "INTEGER", true, 0, null, 1));
        trafficColumns.put("add_event_reminder", new TableInfo.Column("add_event_reminder", "INTEGER", true, 0, null, 1));
        trafficColumns.put("add_program_reminder", new TableInfo.Column("add_program_reminder", "TEXT", true, 0, null, 1));
        trafficColumns.put("hardware_model", new TableInfo.Column("hardware_model", "INTEGER", true, 0, null, 1));
        HashSet trafficForeignKeys = NetworkType$EnumUnboxingLocalUtility.m(trafficColumns, "image_id", new TableInfo.Column("image_id", "INTEGER", true, 0, null, 1), 0);
        HashSet<TableInfo.Index> trafficIndices = new HashSet<>(4);
        trafficIndices.add(new TableInfo.Index("index_traffic_action_alarm_notification_dismiss", false, Arrays.asList("action_alarm_notification_dismiss"), Arrays.asList("ASC")));
        trafficIndices.add(new TableInfo.Index("index_traffic_add_program_reminder", false, Arrays.asList("add_program_reminder"), Arrays.asList("ASC")));
        trafficIndices.add(new TableInfo.Index("index_traffic_add_event_reminder", false, Arrays.asList("add_event_reminder"), Arrays.asList("ASC")));
        // A two-column unique index, with two ASC entries to match.
        trafficIndices.add(new TableInfo.Index("index_traffic_genre_id_filter_selected_origin", true, Arrays.asList("genre_id", "filter_selected_origin"), Arrays.asList("ASC", "ASC")));
        TableInfo trafficExpected = new TableInfo("traffic", trafficColumns, trafficForeignKeys, trafficIndices);
        TableInfo trafficFound = TableInfo.read(supportSQLiteDatabase, "traffic");
        if (!trafficExpected.equals(trafficFound)) {
            return new RoomOpenHelper.ValidationResult(false, NetworkType$EnumUnboxingLocalUtility.m("traffic(com.garlano.mytunerlib.Traffic).\n Expected:\n", trafficExpected, "\n Found:\n", trafficFound));
        }
        // The capacity of 7 is six puts plus add_program_reminder. team_name and stopped carry
        // notNull false.
        HashMap<String, TableInfo.Column> circuitColumns = new HashMap<>(7);
        circuitColumns.put("action_alarm_notification_dismiss", new TableInfo.Column("action_alarm_notification_dismiss", "INTEGER", true, 1, null, 1));
        circuitColumns.put("problem", new TableInfo.Column("problem", "INTEGER", true, 0, null, 1));
        circuitColumns.put("add_event_reminder", new TableInfo.Column("add_event_reminder", "INTEGER", true, 0, null, 1));
        circuitColumns.put("computed", new TableInfo.Column("computed", "INTEGER", true, 0, null, 1));
        circuitColumns.put("team_name", new TableInfo.Column("team_name", "TEXT", false, 0, null, 1));
        circuitColumns.put("stopped", new TableInfo.Column("stopped", "TEXT", false, 0, null, 1));
        HashSet circuitForeignKeys = NetworkType$EnumUnboxingLocalUtility.m(circuitColumns, "add_program_reminder", new TableInfo.Column("add_program_reminder", "TEXT", true, 0, null, 1), 0);
        HashSet<TableInfo.Index> circuitIndices = new HashSet<>(3);
        circuitIndices.add(new TableInfo.Index("index_circuit_action_alarm_notification_dismiss", false, Arrays.asList("action_alarm_notification_dismiss"), Arrays.asList("ASC")));
        circuitIndices.add(new TableInfo.Index("index_circuit_add_program_reminder", false, Arrays.asList("add_program_reminder"), Arrays.asList("ASC")));
        // The unique flag is true even though the name looks like a plain index, because
        // createAllTables makes this one UNIQUE.
        circuitIndices.add(new TableInfo.Index("index_circuit_add_event_reminder", true, Arrays.asList("add_event_reminder"), Arrays.asList("ASC")));
        TableInfo circuitExpected = new TableInfo("circuit", circuitColumns, circuitForeignKeys, circuitIndices);
        TableInfo circuitFound = TableInfo.read(supportSQLiteDatabase, "circuit");
        if (!circuitExpected.equals(circuitFound)) {
            return new RoomOpenHelper.ValidationResult(false, NetworkType$EnumUnboxingLocalUtility.m("circuit(com.garlano.mytunerlib.Circuit).\n Expected:\n", circuitExpected, "\n Found:\n", circuitFound));
        }
        // The capacity of 8 is seven puts plus image_id.
        HashMap<String, TableInfo.Column> homeScreenColumns = new HashMap<>(8);
        homeScreenColumns.put("action_alarm_notification_dismiss", new TableInfo.Column("action_alarm_notification_dismiss", "INTEGER", true, 1, null, 1));
        homeScreenColumns.put("sans_serif_medium", new TableInfo.Column("sans_serif_medium", "INTEGER", true, 0, null, 1));
        homeScreenColumns.put("filter_selected_origin", new TableInfo.Column("filter_selected_origin", "TEXT", true, 0, null, 1));
        homeScreenColumns.put("genre_id", new TableInfo.Column("genre_id", "INTEGER", true, 0, null, 1));
        homeScreenColumns.put("add_event_reminder", new TableInfo.Column("add_event_reminder", "INTEGER", true, 0, null, 1));
        homeScreenColumns.put("add_program_reminder", new TableInfo.Column("add_program_reminder", "TEXT", true, 0, null, 1));
        homeScreenColumns.put("hardware_model", new TableInfo.Column("hardware_model", "INTEGER", true, 0, null, 1));
        HashSet homeScreenForeignKeys = NetworkType$EnumUnboxingLocalUtility.m(homeScreenColumns, "image_id", new TableInfo.Column("image_id", "INTEGER", true, 0, null, 1), 0);
        HashSet<TableInfo.Index> homeScreenIndices = new HashSet<>(4);
        homeScreenIndices.add(new TableInfo.Index("index_home_screen_action_alarm_notification_dismiss", false, Arrays.asList("action_alarm_notification_dismiss"), Arrays.asList("ASC")));
        homeScreenIndices.add(new TableInfo.Index("index_home_screen_add_program_reminder", false, Arrays.asList("add_program_reminder"), Arrays.asList("ASC")));
        homeScreenIndices.add(new TableInfo.Index("index_home_screen_add_event_reminder", false, Arrays.asList("add_event_reminder"), Arrays.asList("ASC")));
        // The unique triple genre_id, sans_serif_medium, filter_selected_origin, listed in
        // creation order.
        homeScreenIndices.add(new TableInfo.Index("index_home_screen_genre_id_sans_serif_medium_filter_selected_origin", true, Arrays.asList("genre_id", "sans_serif_medium", "filter_selected_origin"), Arrays.asList("ASC", "ASC", "ASC")));
        TableInfo homeScreenExpected = new TableInfo("home_screen", homeScreenColumns, homeScreenForeignKeys, homeScreenIndices);
        TableInfo homeScreenFound = TableInfo.read(supportSQLiteDatabase, "home_screen");
        if (!homeScreenExpected.equals(homeScreenFound)) {
            return new RoomOpenHelper.ValidationResult(false, NetworkType$EnumUnboxingLocalUtility.m("home_screen(com.garlano.mytunerlib.HomeScreen).\n Expected:\n", homeScreenExpected, "\n Found:\n", homeScreenFound));
        }
        // The capacity of 89 is eighty-eight puts plus swinglisten_everywhere, which goes through
        // m.
        HashMap<String, TableInfo.Column> settingsColumns = new HashMap<>(89);
        settingsColumns.put("action_alarm_notification_dismiss", new TableInfo.Column("action_alarm_notification_dismiss", "INTEGER", true, 1, null, 1));
        settingsColumns.put("add_event_reminder", new TableInfo.Column("add_event_reminder", "INTEGER", true, 0, null, 1));
        settingsColumns.put("add_program_reminder", new TableInfo.Column("add_program_reminder", "TEXT", true, 0, null, 1));
        settingsColumns.put("downloaddisable", new TableInfo.Column("downloaddisable", "TEXT", true, 0, null, 1));
        settingsColumns.put("downloadlinks", new TableInfo.Column("downloadlinks", "TEXT", true, 0, null, 1));
        settingsColumns.put("stationsfavorites_timestamp", new TableInfo.Column("stationsfavorites_timestamp", "INTEGER", true, 0, null, 1));
        settingsColumns.put("calendarsfavorites_timestamp", new TableInfo.Column("calendarsfavorites_timestamp", "INTEGER", true, 0, null, 1));
        settingsColumns.put("calendarserror", new TableInfo.Column("calendarserror", "INTEGER", true, 0, null, 1));
        settingsColumns.put("calendarspreference", new TableInfo.Column("calendarspreference", "TEXT", false, 0, null, 1));
        settingsColumns.put("calendarsplayer", new TableInfo.Column("calendarsplayer", "INTEGER", true, 0, null, 1));
        settingsColumns.put("citiesfavorites_timestamp", new TableInfo.Column("citiesfavorites_timestamp", "INTEGER", true, 0, null, 1));
        settingsColumns.put("citiesbirth", new TableInfo.Column("citiesbirth", "INTEGER", true, 0, null, 1));
        settingsColumns.put("citiesfailed", new TableInfo.Column("citiesfailed", "INTEGER", true, 0, null, 1));
        settingsColumns.put("citiesfilter", new TableInfo.Column("citiesfilter", "INTEGER", true, 0, null, 1));
        settingsColumns.put("citiesbirth_city", new TableInfo.Column("citiesbirth_city", "INTEGER", true, 0, null, 1));
        settingsColumns.put("citiesnext", new TableInfo.Column("citiesnext", "INTEGER", true, 0, null, 1));
        settingsColumns.put("citiesoperations", new TableInfo.Column("citiesoperations", "INTEGER", true, 0, null, 1));
        settingsColumns.put("citiesprev", new TableInfo.Column("citiesprev", "INTEGER", true, 0, null, 1));
        settingsColumns.put("citiesstartup", new TableInfo.Column("citiesstartup", "INTEGER", true, 0, null, 1));
        settingsColumns.put("citiessaw_radios_page", new TableInfo.Column("citiessaw_radios_page", "TEXT", true, 0, null, 1));
        settingsColumns.put("citiesappId", new TableInfo.Column("citiesappId", "TEXT", true, 0, null, 1));
        settingsColumns.put("attributesfavorites_timestamp", new TableInfo.Column("attributesfavorites_timestamp", "INTEGER", true, 0, null, 1));
        settingsColumns.put("attributesplayer", new TableInfo.Column("attributesplayer", "INTEGER", true, 0, null, 1));
        settingsColumns.put("attributesterms", new TableInfo.Column("attributesterms", "INTEGER", true, 0, null, 1));
        settingsColumns.put("attributesaction", new TableInfo.Column("attributesaction", "INTEGER", true, 0, null, 1));
        settingsColumns.put("attributescounter", new TableInfo.Column("attributescounter", "INTEGER", true, 0, null, 1));
        settingsColumns.put("attributesduration", new TableInfo.Column("attributesduration", "INTEGER", true, 0, null, 1));
        // attributesfavorite is REAL, as are attributessubscription, attributesauto_reverse and
        // customorigin. Each has REAL in both the CREATE statement and here.
        settingsColumns.put("attributesfavorite", new TableInfo.Column("attributesfavorite", "REAL", true, 0, null, 1));
        settingsColumns.put("attributesgenre", new TableInfo.Column("attributesgenre", "INTEGER", true, 0, null, 1));
        settingsColumns.put("attributesmedium", new TableInfo.Column("attributesmedium", "INTEGER", true, 0, null, 1));
        settingsColumns.put("attributesnetwork", new TableInfo.Column("attributesnetwork", "INTEGER", true, 0, null, 1));
        // attributesnotify and attributesplayable are the only nullable INTEGER columns outside
        // the swing group.
        settingsColumns.put("attributesnotify", new TableInfo.Column("attributesnotify", "INTEGER", false, 0, null, 1));
        settingsColumns.put("attributesplayable", new TableInfo.Column("attributesplayable", "INTEGER", false, 0, null, 1));
        settingsColumns.put("attributessearch", new TableInfo.Column("attributessearch", "INTEGER", true, 0, null, 1));
        settingsColumns.put("attributessubscription", new TableInfo.Column("attributessubscription", "REAL", true, 0, null, 1));
        settingsColumns.put("attributesadded_tracks", new TableInfo.Column("attributesadded_tracks", "INTEGER", true, 0, null, 1));
        settingsColumns.put("attributesauto_reverse", new TableInfo.Column("attributesauto_reverse", "REAL", true, 0, null, 1));
        settingsColumns.put("attributeshome_entertainment", new TableInfo.Column("attributeshome_entertainment", "INTEGER", true, 0, null, 1));
        settingsColumns.put("attributesplay_by_play", new TableInfo.Column("attributesplay_by_play", "INTEGER", true, 0, null, 1));
        settingsColumns.put("attributestango", new TableInfo.Column("attributestango", "INTEGER", true, 0, null, 1));
        settingsColumns.put("attributesaudio_codec", new TableInfo.Column("attributesaudio_codec", "INTEGER", true, 0, null, 1));
        settingsColumns.put("attributesnational_sources", new TableInfo.Column("attributesnational_sources", "INTEGER", true, 0, null, 1));
        settingsColumns.put("attributestempo", new TableInfo.Column("attributestempo", "INTEGER", true, 0, null, 1));
        settingsColumns.put("attributestrue_crime", new TableInfo.Column("attributestrue_crime", "INTEGER", true, 0, null, 1));
        settingsColumns.put("customfavorites_timestamp", new TableInfo.Column("customfavorites_timestamp", "INTEGER", true, 0, null, 1));
        settingsColumns.put("customdescription", new TableInfo.Column("customdescription", "INTEGER", true, 0, null, 1));
        settingsColumns.put("customepisodes", new TableInfo.Column("customepisodes", "INTEGER", true, 0, null, 1));
        settingsColumns.put("customteams", new TableInfo.Column("customteams", "INTEGER", true, 0, null, 1));
        settingsColumns.put("customextra", new TableInfo.Column("customextra", "INTEGER", true, 0, null, 1));
        settingsColumns.put("customtoggled", new TableInfo.Column("customtoggled", "INTEGER", true, 0, null, 1));
        settingsColumns.put("customindicator", new TableInfo.Column("customindicator", "INTEGER", true, 0, null, 1));
        settingsColumns.put("customlocale", new TableInfo.Column("customlocale", "INTEGER", true, 0, null, 1));
        settingsColumns.put("custommusic", new TableInfo.Column("custommusic", "INTEGER", true, 0, null, 1));
        settingsColumns.put("customoperation", new TableInfo.Column("customoperation", "INTEGER", true, 0, null, 1));
        settingsColumns.put("customorigin", new TableInfo.Column("customorigin", "REAL", true, 0, null, 1));
        settingsColumns.put("customscreen", new TableInfo.Column("customscreen", "INTEGER", true, 0, null, 1));
        settingsColumns.put("customuser", new TableInfo.Column("customuser", "TEXT", true, 0, null, 1));
        settingsColumns.put("customorchestral", new TableInfo.Column("customorchestral", "INTEGER", true, 0, null, 1));
        settingsColumns.put("programmingfavorites_timestamp", new TableInfo.Column("programmingfavorites_timestamp", "INTEGER", true, 0, null, 1));
        settingsColumns.put("programmingglobal", new TableInfo.Column("programmingglobal", "INTEGER", true, 0, null, 1));
        settingsColumns.put("programmingprev_sport", new TableInfo.Column("programmingprev_sport", "INTEGER", true, 0, null, 1));
        settingsColumns.put("programmingmodel", new TableInfo.Column("programmingmodel", "INTEGER", true, 0, null, 1));
        settingsColumns.put("programmingsports", new TableInfo.Column("programmingsports", "INTEGER", true, 0, null, 1));
        settingsColumns.put("programmingsummary", new TableInfo.Column("programmingsummary", "INTEGER", true, 0, null, 1));
        settingsColumns.put("programmingfulfilled", new TableInfo.Column("programmingfulfilled", "INTEGER", true, 0, null, 1));
        settingsColumns.put("messagefavorites_timestamp", new TableInfo.Column("messagefavorites_timestamp", "INTEGER", true, 0, null, 1));
        settingsColumns.put("messagedisconnected", new TableInfo.Column("messagedisconnected", "INTEGER", true, 0, null, 1));
        settingsColumns.put("messagereminder", new TableInfo.Column("messagereminder", "INTEGER", true, 0, null, 1));
        settingsColumns.put("awardfavorites_timestamp", new TableInfo.Column("awardfavorites_timestamp", "INTEGER", true, 0, null, 1));
        settingsColumns.put("awardsolutions", new TableInfo.Column("awardsolutions", "INTEGER", true, 0, null, 1));
        settingsColumns.put("awardsuite", new TableInfo.Column("awardsuite", "INTEGER", true, 0, null, 1));
        settingsColumns.put("awardbackup_frequency", new TableInfo.Column("awardbackup_frequency", "INTEGER", true, 0, null, 1));
        settingsColumns.put("awardcontraption", new TableInfo.Column("awardcontraption", "INTEGER", true, 0, null, 1));
        settingsColumns.put("awardcoordinate", new TableInfo.Column("awardcoordinate", "INTEGER", true, 0, null, 1));
        settingsColumns.put("awardencoding", new TableInfo.Column("awardencoding", "INTEGER", true, 0, null, 1));
        settingsColumns.put("awardevent_type", new TableInfo.Column("awardevent_type", "INTEGER", true, 0, null, 1));
        settingsColumns.put("awardjunk_files", new TableInfo.Column("awardjunk_files", "INTEGER", true, 0, null, 1));
        settingsColumns.put("awardmiles", new TableInfo.Column("awardmiles", "INTEGER", true, 0, null, 1));
        settingsColumns.put("awardperformance", new TableInfo.Column("awardperformance", "INTEGER", true, 0, null, 1));
        settingsColumns.put("awardqueries", new TableInfo.Column("awardqueries", "INTEGER", true, 0, null, 1));
        settingsColumns.put("awardreception", new TableInfo.Column("awardreception", "INTEGER", true, 0, null, 1));
        settingsColumns.put("awardtarget", new TableInfo.Column("awardtarget", "INTEGER", true, 0, null, 1));
        settingsColumns.put("awardtransition", new TableInfo.Column("awardtransition", "INTEGER", true, 0, null, 1));
        settingsColumns.put("awardtruncation", new TableInfo.Column("awardtruncation", "INTEGER", true, 0, null, 1));
        settingsColumns.put("awardsound_analysis", new TableInfo.Column("awardsound_analysis", "INTEGER", true, 0, null, 1));
        // The swing columns are all nullable, including swingfavorites_timestamp, unlike every
        // other favorites_timestamp column in settings.
        settingsColumns.put("swingfavorites_timestamp", new TableInfo.Column("swingfavorites_timestamp", "INTEGER", false, 0, null, 1));
        settingsColumns.put("swingam_radio", new TableInfo.Column("swingam_radio", "TEXT", false, 0, null, 1));
        settingsColumns.put("swingcharacteristic", new TableInfo.Column("swingcharacteristic", "TEXT", false, 0, null, 1));
        HashSet settingsForeignKeys = NetworkType$EnumUnboxingLocalUtility.m(settingsColumns, "swinglisten_everywhere", new TableInfo.Column("swinglisten_everywhere", "TEXT", false, 0, null, 1), 0);
        // A single non-unique index on the key is expected, matching the one index created for
        // settings.
        HashSet<TableInfo.Index> settingsIndices = new HashSet<>(1);
        settingsIndices.add(new TableInfo.Index("index_settings_action_alarm_notification_dismiss", false, Arrays.asList("action_alarm_notification_dismiss"), Arrays.asList("ASC")));
        TableInfo settingsExpected = new TableInfo("settings", settingsColumns, settingsForeignKeys, settingsIndices);
        TableInfo settingsFound = TableInfo.read(supportSQLiteDatabase, "settings");
        if (!settingsExpected.equals(settingsFound)) {
            return new RoomOpenHelper.ValidationResult(false, NetworkType$EnumUnboxingLocalUtility.m("settings(com.garlano.mytunerlib.Settings).\n Expected:\n", settingsExpected, "\n Found:\n", settingsFound));
        }
        // The capacity of 8 is seven puts plus airplay, which is NOT NULL.
        HashMap<String, TableInfo.Column> dubColumns = new HashMap<>(8);
        dubColumns.put("action_alarm_notification_dismiss", new TableInfo.Column("action_alarm_notification_dismiss", "INTEGER", true, 1, null, 1));
        dubColumns.put("filter_selected_origin", new TableInfo.Column("filter_selected_origin", "TEXT", true, 0, null, 1));
        dubColumns.put("genre_id", new TableInfo.Column("genre_id", "INTEGER", true, 0, null, 1));
        dubColumns.put("add_event_reminder", new TableInfo.Column("add_event_reminder", "INTEGER", true, 0, null, 1));
        dubColumns.put("add_program_reminder", new TableInfo.Column("add_program_reminder", "TEXT", true, 0, null, 1));
        dubColumns.put("hardware_model", new TableInfo.Column("hardware_model", "INTEGER", true, 0, null, 1));
        dubColumns.put("image_id", new TableInfo.Column("image_id", "INTEGER", true, 0, null, 1));
        HashSet dubForeignKeys = NetworkType$EnumUnboxingLocalUtility.m(dubColumns, "airplay", new TableInfo.Column("airplay", "TEXT", true, 0, null, 1), 0);
        HashSet<TableInfo.Index> dubIndices = new HashSet<>(4);
        dubIndices.add(new TableInfo.Index("index_dub_action_alarm_notification_dismiss", false, Arrays.asList("action_alarm_notification_dismiss"), Arrays.asList("ASC")));
        dubIndices.add(new TableInfo.Index("index_dub_add_program_reminder", false, Arrays.asList("add_program_reminder"), Arrays.asList("ASC")));
        dubIndices.add(new TableInfo.Index("index_dub_add_event_reminder", false, Arrays.asList("add_event_reminder"), Arrays.asList("ASC")));
        // The same two-column unique rule as traffic, checked with two ASC entries.
        dubIndices.add(new TableInfo.Index("index_dub_genre_id_filter_selected_origin", true, Arrays.asList("genre_id", "filter_selected_origin"), Arrays.asList("ASC", "ASC")));
        TableInfo dubExpected = new TableInfo("dub", dubColumns, dubForeignKeys, dubIndices);
        TableInfo dubFound = TableInfo.read(supportSQLiteDatabase, "dub");
        if (!dubExpected.equals(dubFound)) {
            return new RoomOpenHelper.ValidationResult(false, NetworkType$EnumUnboxingLocalUtility.m("dub(com.garlano.mytunerlib.Dub).\n Expected:\n", dubExpected, "\n Found:\n", dubFound));
        }
        // The capacity of 6 is five puts plus add_program_reminder.
        HashMap<String, TableInfo.Column> navigationColumns = new HashMap<>(6);
        navigationColumns.put("action_alarm_notification_dismiss", new TableInfo.Column("action_alarm_notification_dismiss", "INTEGER", true, 1, null, 1));
        navigationColumns.put("changed", new TableInfo.Column("changed", "INTEGER", true, 0, null, 1));
        navigationColumns.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, 1));
        navigationColumns.put("burst", new TableInfo.Column("burst", "INTEGER", true, 0, null, 1));
        navigationColumns.put("add_event_reminder", new TableInfo.Column("add_event_reminder", "INTEGER", true, 0, null, 1));
        HashSet navigationForeignKeys = NetworkType$EnumUnboxingLocalUtility.m(navigationColumns, "add_program_reminder", new TableInfo.Column("add_program_reminder", "TEXT", true, 0, null, 1), 0);
        HashSet<TableInfo.Index> navigationIndices = new HashSet<>(3);
        navigationIndices.add(new TableInfo.Index("index_navigation_action_alarm_notification_dismiss", false, Arrays.asList("action_alarm_notification_dismiss"), Arrays.asList("ASC")));
        navigationIndices.add(new TableInfo.Index("index_navigation_add_program_reminder", false, Arrays.asList("add_program_reminder"), Arrays.asList("ASC")));
        // The unique flag is true on the single add_event_reminder column, the same as the circuit
        // check.
        navigationIndices.add(new TableInfo.Index("index_navigation_add_event_reminder", true, Arrays.asList("add_event_reminder"), Arrays.asList("ASC")));
        TableInfo navigationExpected = new TableInfo("navigation", navigationColumns, navigationForeignKeys, navigationIndices);
        TableInfo navigationFound = TableInfo.read(supportSQLiteDatabase, "navigation");
        if (!navigationExpected.equals(navigationFound)) {
            return new RoomOpenHelper.ValidationResult(false, NetworkType$EnumUnboxingLocalUtility.m("navigation(com.garlano.mytunerlib.Navigation).\n Expected:\n", navigationExpected, "\n Found:\n", navigationFound));
        }
        // Reached only after all fifteen comparisons pass; the message is null because there is no
        // mismatch to describe.
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
