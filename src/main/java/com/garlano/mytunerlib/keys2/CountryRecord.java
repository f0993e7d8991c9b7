package com.garlano.mytunerlib.keys2;

import com.garlano.mytunerlib.core.ContentTimer;
import com.garlano.mytunerlib.core.SubscriptionTag;
import com.garlano.mytunerlib.database.options.entities.Identifiable;
import com.garlano.mytunerlib.keys.base.GroupKey;

import java.util.Objects;

/**
 * One row of the `countries` table. An id of 0 lets SQLite assign the key; addEventReminder is
 * the row's timestamp, the column the DAO prunes by and measures nearest rows from.
 */
public final class CountryRecord extends ContentTimer implements Identifiable {
    /** The key of this entity kind; the DAO registry maps it to this table's DAO. */
    public static final SubscriptionTag Companion = new SubscriptionTag();

    public final long id;
    public final String customRadios;
    public final String artistDisplayName;
    public final String extraCalendarId;
    public final String errorDescription;
    public final String alarmStart;
    public final String artistArtwork;
    public final String teamName;
    public final int artistName;
    public final String countryPreferences;
    public final boolean countryStation;
    public final boolean countryType;
    public final long addEventReminder;
    public final String addProgramReminder;
    public final String rateYes;

    public CountryRecord(long id, String customRadios, String artistDisplayName, String extraCalendarId, String errorDescription, String alarmStart, String artistArtwork, String teamName, int artistName, String countryPreferences, boolean countryStation, boolean countryType, long addEventReminder, String addProgramReminder, String rateYes) {
        this.id = id;
        this.customRadios = customRadios;
        this.artistDisplayName = artistDisplayName;
        this.extraCalendarId = extraCalendarId;
        this.errorDescription = errorDescription;
        this.alarmStart = alarmStart;
        this.artistArtwork = artistArtwork;
        this.teamName = teamName;
        this.artistName = artistName;
        this.countryPreferences = countryPreferences;
        this.countryStation = countryStation;
        this.countryType = countryType;
        this.addEventReminder = addEventReminder;
        this.addProgramReminder = addProgramReminder;
        this.rateYes = rateYes;
    }

    @Override
    public GroupKey getTag() {
        return Companion;
    }

    @Override
    public long getTimestamp() {
        return addEventReminder;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CountryRecord)) return false;
        CountryRecord o = (CountryRecord) other;
        return id == o.id
                && Objects.equals(customRadios, o.customRadios)
                && Objects.equals(artistDisplayName, o.artistDisplayName)
                && Objects.equals(extraCalendarId, o.extraCalendarId)
                && Objects.equals(errorDescription, o.errorDescription)
                && Objects.equals(alarmStart, o.alarmStart)
                && Objects.equals(artistArtwork, o.artistArtwork)
                && Objects.equals(teamName, o.teamName)
                && artistName == o.artistName
                && Objects.equals(countryPreferences, o.countryPreferences)
                && countryStation == o.countryStation
                && countryType == o.countryType
                && addEventReminder == o.addEventReminder
                && Objects.equals(addProgramReminder, o.addProgramReminder)
                && Objects.equals(rateYes, o.rateYes);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, customRadios, artistDisplayName, extraCalendarId, errorDescription, alarmStart, artistArtwork, teamName, artistName, countryPreferences, countryStation, countryType, addEventReminder, addProgramReminder, rateYes);
    }
}
