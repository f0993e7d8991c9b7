package com.garlano.mytunerlib.mapping;

import androidx.sqlite.db.SupportSQLiteStatement;
import com.garlano.mytunerlib.background.download.DownloadSettings;
import com.garlano.mytunerlib.cache.key.CacheKey;
import com.garlano.mytunerlib.config.values.ConfigValues;
import com.garlano.mytunerlib.connectivity.SyncConfig;
import com.garlano.mytunerlib.core.PlayerSettings;
import com.garlano.mytunerlib.core.ScanRequest;
import com.garlano.mytunerlib.core.codes.CalendarsSettings;
import com.garlano.mytunerlib.database.options.BooleanFlag;
import com.garlano.mytunerlib.model.settings.sections.CitiesSettings;
import com.garlano.mytunerlib.database.options.entities.config.TimeWindowConfig;
import com.garlano.mytunerlib.model.settings.sections.extra.custom.SettingsData;

/**
 * Binds a settings row (ScanRequest) for the settings table's insert and update adapters; an embedded
 * section that is null binds NULL to each of its columns.
 */
final class SettingsRowBinder {
    private SettingsRowBinder() {
    }

    /** Binds every column of the row from index 1 on, in the table's column order; returns the next index. */
    static int bindColumns(SupportSQLiteStatement stmt, ScanRequest value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.eventReminder);
        bindText(stmt, 3, value.programReminder);
        final DownloadSettings downloadSettings = value.downloadSettings;
        if (downloadSettings != null) {
            bindText(stmt, 4, downloadSettings.disable);
            bindText(stmt, 5, downloadSettings.links);
        } else {
            stmt.bindNull(4);
            stmt.bindNull(5);
        }
        final BooleanFlag stationsSettings = value.stationsSettings;
        if (stationsSettings != null) {
            stmt.bindLong(6, stationsSettings.enabled ? 1L : 0L);
        } else {
            stmt.bindNull(6);
        }
        final CalendarsSettings calendarsSettings = value.calendarsSettings;
        if (calendarsSettings != null) {
            stmt.bindLong(7, calendarsSettings.favoritesTimestamp ? 1L : 0L);
            stmt.bindLong(8, calendarsSettings.error);
            bindText(stmt, 9, calendarsSettings.preference);
            stmt.bindLong(10, calendarsSettings.player);
        } else {
            stmt.bindNull(7);
            stmt.bindNull(8);
            stmt.bindNull(9);
            stmt.bindNull(10);
        }
        final CitiesSettings citiesSettings = value.citiesSettings;
        if (citiesSettings != null) {
            stmt.bindLong(11, citiesSettings.favoritesTimestamp ? 1L : 0L);
            stmt.bindLong(12, citiesSettings.birth);
            stmt.bindLong(13, citiesSettings.failed);
            stmt.bindLong(14, citiesSettings.filter);
            stmt.bindLong(15, citiesSettings.birthCity);
            stmt.bindLong(16, citiesSettings.next);
            stmt.bindLong(17, citiesSettings.operations);
            stmt.bindLong(18, citiesSettings.prev);
            stmt.bindLong(19, citiesSettings.startup);
            bindText(stmt, 20, citiesSettings.sawRadiosPage);
            bindText(stmt, 21, citiesSettings.appId);
        } else {
            stmt.bindNull(11);
            stmt.bindNull(12);
            stmt.bindNull(13);
            stmt.bindNull(14);
            stmt.bindNull(15);
            stmt.bindNull(16);
            stmt.bindNull(17);
            stmt.bindNull(18);
            stmt.bindNull(19);
            stmt.bindNull(20);
            stmt.bindNull(21);
        }
        final PlayerSettings playerSettings = value.playerSettings;
        if (playerSettings != null) {
            stmt.bindLong(22, playerSettings.favoritesTimestamp ? 1L : 0L);
            stmt.bindLong(23, playerSettings.player);
            stmt.bindLong(24, playerSettings.terms ? 1L : 0L);
            stmt.bindLong(25, playerSettings.action);
            stmt.bindLong(26, playerSettings.counter);
            stmt.bindLong(27, playerSettings.minDistance);
            stmt.bindDouble(28, playerSettings.moved);
            stmt.bindLong(29, playerSettings.accuracy);
            stmt.bindLong(30, playerSettings.maxJitter);
            stmt.bindLong(31, playerSettings.minTime);
            if (playerSettings.maxUpdates == null) { stmt.bindNull(32); } else { stmt.bindLong(32, playerSettings.maxUpdates); }
            if (playerSettings.interval == null) { stmt.bindNull(33); } else { stmt.bindLong(33, playerSettings.interval); }
            stmt.bindLong(34, playerSettings.secondaryMinDistance);
            stmt.bindDouble(35, playerSettings.secondaryMoved);
            stmt.bindLong(36, playerSettings.secondaryMinTime);
            stmt.bindDouble(37, playerSettings.autoReverse);
            stmt.bindLong(38, playerSettings.homeEntertainment);
            stmt.bindLong(39, playerSettings.secondaryAccuracy);
            stmt.bindLong(40, playerSettings.tango ? 1L : 0L);
            stmt.bindLong(41, playerSettings.audioCodec);
            stmt.bindLong(42, playerSettings.nationalSources);
            stmt.bindLong(43, playerSettings.tempo);
            stmt.bindLong(44, playerSettings.trueCrime);
        } else {
            stmt.bindNull(22);
            stmt.bindNull(23);
            stmt.bindNull(24);
            stmt.bindNull(25);
            stmt.bindNull(26);
            stmt.bindNull(27);
            stmt.bindNull(28);
            stmt.bindNull(29);
            stmt.bindNull(30);
            stmt.bindNull(31);
            stmt.bindNull(32);
            stmt.bindNull(33);
            stmt.bindNull(34);
            stmt.bindNull(35);
            stmt.bindNull(36);
            stmt.bindNull(37);
            stmt.bindNull(38);
            stmt.bindNull(39);
            stmt.bindNull(40);
            stmt.bindNull(41);
            stmt.bindNull(42);
            stmt.bindNull(43);
            stmt.bindNull(44);
        }
        final SettingsData settingsData = value.settingsData;
        if (settingsData != null) {
            stmt.bindLong(45, settingsData.favoritesTimestamp ? 1L : 0L);
            stmt.bindLong(46, settingsData.description ? 1L : 0L);
            stmt.bindLong(47, settingsData.episodes);
            stmt.bindLong(48, settingsData.teams ? 1L : 0L);
            stmt.bindLong(49, settingsData.extra);
            stmt.bindLong(50, settingsData.toggled);
            stmt.bindLong(51, settingsData.indicator);
            stmt.bindLong(52, settingsData.locale);
            stmt.bindLong(53, settingsData.music);
            stmt.bindLong(54, settingsData.operation);
            stmt.bindDouble(55, settingsData.origin);
            stmt.bindLong(56, settingsData.screen);
            bindText(stmt, 57, settingsData.user);
            stmt.bindLong(58, settingsData.orchestral);
        } else {
            stmt.bindNull(45);
            stmt.bindNull(46);
            stmt.bindNull(47);
            stmt.bindNull(48);
            stmt.bindNull(49);
            stmt.bindNull(50);
            stmt.bindNull(51);
            stmt.bindNull(52);
            stmt.bindNull(53);
            stmt.bindNull(54);
            stmt.bindNull(55);
            stmt.bindNull(56);
            stmt.bindNull(57);
            stmt.bindNull(58);
        }
        final ConfigValues configValues = value.configValues;
        if (configValues != null) {
            stmt.bindLong(59, configValues.enabled ? 1L : 0L);
            stmt.bindLong(60, configValues.timeoutMillis);
            stmt.bindLong(61, configValues.notifyEnabled ? 1L : 0L);
            stmt.bindLong(62, configValues.retryCount);
            stmt.bindLong(63, configValues.windowSize);
            stmt.bindLong(64, configValues.showAds ? 1L : 0L);
            stmt.bindLong(65, configValues.premium ? 1L : 0L);
        } else {
            stmt.bindNull(59);
            stmt.bindNull(60);
            stmt.bindNull(61);
            stmt.bindNull(62);
            stmt.bindNull(63);
            stmt.bindNull(64);
            stmt.bindNull(65);
        }
        final TimeWindowConfig messageSettings = value.messageSettings;
        if (messageSettings != null) {
            stmt.bindLong(66, messageSettings.enabled ? 1L : 0L);
            stmt.bindLong(67, messageSettings.startOffset);
            stmt.bindLong(68, messageSettings.endOffset);
        } else {
            stmt.bindNull(66);
            stmt.bindNull(67);
            stmt.bindNull(68);
        }
        final SyncConfig syncConfig = value.syncConfig;
        if (syncConfig != null) {
            stmt.bindLong(69, syncConfig.favoritesTimestamp ? 1L : 0L);
            stmt.bindLong(70, syncConfig.solutions);
            stmt.bindLong(71, syncConfig.suite ? 1L : 0L);
            stmt.bindLong(72, syncConfig.backupFrequency);
            stmt.bindLong(73, syncConfig.contraption);
            stmt.bindLong(74, syncConfig.coordinate);
            stmt.bindLong(75, syncConfig.encoding);
            stmt.bindLong(76, syncConfig.eventType);
            stmt.bindLong(77, syncConfig.junkFiles);
            stmt.bindLong(78, syncConfig.miles);
            stmt.bindLong(79, syncConfig.performance);
            stmt.bindLong(80, syncConfig.queries);
            stmt.bindLong(81, syncConfig.reception);
            stmt.bindLong(82, syncConfig.target);
            stmt.bindLong(83, syncConfig.transition);
            stmt.bindLong(84, syncConfig.truncation);
            stmt.bindLong(85, syncConfig.soundAnalysis);
        } else {
            stmt.bindNull(69);
            stmt.bindNull(70);
            stmt.bindNull(71);
            stmt.bindNull(72);
            stmt.bindNull(73);
            stmt.bindNull(74);
            stmt.bindNull(75);
            stmt.bindNull(76);
            stmt.bindNull(77);
            stmt.bindNull(78);
            stmt.bindNull(79);
            stmt.bindNull(80);
            stmt.bindNull(81);
            stmt.bindNull(82);
            stmt.bindNull(83);
            stmt.bindNull(84);
            stmt.bindNull(85);
        }
        final CacheKey cacheKey = value.cacheKey;
        if (cacheKey != null) {
            stmt.bindLong(86, cacheKey.favoritesTimestamp ? 1L : 0L);
            bindText(stmt, 87, cacheKey.amRadio);
            bindText(stmt, 88, cacheKey.characteristic);
            bindText(stmt, 89, cacheKey.listenEverywhere);
        } else {
            stmt.bindNull(86);
            stmt.bindNull(87);
            stmt.bindNull(88);
            stmt.bindNull(89);
        }
        return 90;
    }

    static void bindText(SupportSQLiteStatement stmt, int index, String text) {
        if (text == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, text);
        }
    }
}
