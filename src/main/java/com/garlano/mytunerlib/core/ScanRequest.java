package com.garlano.mytunerlib.core;

import com.garlano.mytunerlib.background.download.DownloadSettings;
import com.garlano.mytunerlib.cache.key.CacheKey;
import com.garlano.mytunerlib.config.values.ConfigValues;
import com.garlano.mytunerlib.connectivity.SyncConfig;
import com.garlano.mytunerlib.core.codes.CalendarsSettings;
import com.garlano.mytunerlib.database.options.entities.Identifiable;
import com.garlano.mytunerlib.keys.base.GroupKey;
import com.garlano.mytunerlib.database.options.BooleanFlag;
import com.garlano.mytunerlib.model.settings.sections.CitiesSettings;
import com.garlano.mytunerlib.database.options.entities.config.TimeWindowConfig;
import com.garlano.mytunerlib.model.settings.sections.extra.custom.SettingsData;

import java.util.Objects;

/**
 * One row of the `settings` table: the SDK settings as last received, each section an embedded
 * group that is null when the row holds none of its columns. An id of 0 lets SQLite assign the
 * key; eventReminder is the row's timestamp, the column the DAO measures nearest rows from.
 */
public final class ScanRequest extends ContentTimer implements Identifiable {
    /** The key of this entity kind; the DAO registry maps it to the settings table's DAO. */
    public static final PlaylistTag Companion = new PlaylistTag();

    public final long id;
    public final long eventReminder;
    public final String programReminder;
    public final DownloadSettings downloadSettings;
    public final BooleanFlag stationsSettings;
    public final CalendarsSettings calendarsSettings;
    public final CitiesSettings citiesSettings;
    public final PlayerSettings playerSettings;
    public final SettingsData settingsData;
    public final ConfigValues configValues;
    public final TimeWindowConfig messageSettings;
    public final SyncConfig syncConfig;
    public final CacheKey cacheKey;

    public ScanRequest(long id, long eventReminder, String programReminder, DownloadSettings downloadSettings, BooleanFlag stationsSettings, CalendarsSettings calendarsSettings, CitiesSettings citiesSettings, PlayerSettings playerSettings, SettingsData settingsData, ConfigValues configValues, TimeWindowConfig messageSettings, SyncConfig syncConfig, CacheKey cacheKey) {
        this.id = id;
        this.eventReminder = eventReminder;
        this.programReminder = programReminder;
        this.downloadSettings = downloadSettings;
        this.stationsSettings = stationsSettings;
        this.calendarsSettings = calendarsSettings;
        this.citiesSettings = citiesSettings;
        this.playerSettings = playerSettings;
        this.settingsData = settingsData;
        this.configValues = configValues;
        this.messageSettings = messageSettings;
        this.syncConfig = syncConfig;
        this.cacheKey = cacheKey;
    }

    @Override
    public GroupKey getTag() {
        return Companion;
    }

    @Override
    public long getTimestamp() {
        return eventReminder;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ScanRequest)) return false;
        ScanRequest o = (ScanRequest) other;
        return id == o.id && eventReminder == o.eventReminder && Objects.equals(programReminder, o.programReminder)
                && Objects.equals(downloadSettings, o.downloadSettings)
                && Objects.equals(stationsSettings, o.stationsSettings)
                && Objects.equals(calendarsSettings, o.calendarsSettings)
                && Objects.equals(citiesSettings, o.citiesSettings)
                && Objects.equals(playerSettings, o.playerSettings)
                && Objects.equals(settingsData, o.settingsData)
                && Objects.equals(configValues, o.configValues)
                && Objects.equals(messageSettings, o.messageSettings)
                && Objects.equals(syncConfig, o.syncConfig)
                && Objects.equals(cacheKey, o.cacheKey);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, eventReminder, programReminder, downloadSettings, stationsSettings, calendarsSettings, citiesSettings, playerSettings, settingsData, configValues, messageSettings, syncConfig, cacheKey);
    }
}
