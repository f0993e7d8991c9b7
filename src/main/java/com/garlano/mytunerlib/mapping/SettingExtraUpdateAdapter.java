package com.garlano.mytunerlib.mapping;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.garlano.mytunerlib.TunesDatabase;
import com.garlano.mytunerlib.core.ScanRequest;

/**
 * Overwrites the settings row whose key is the request's, replacing a row it collides with.
 */
public final class SettingExtraUpdateAdapter extends EntityDeletionOrUpdateAdapter<ScanRequest> {
    public SettingExtraUpdateAdapter(TunesDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE OR REPLACE `settings` SET `action_alarm_notification_dismiss` = ?,`add_event_reminder` = ?,`add_program_reminder` = ?,`downloaddisable` = ?,`downloadlinks` = ?,`stationsfavorites_timestamp` = ?,`calendarsfavorites_timestamp` = ?,`calendarserror` = ?,`calendarspreference` = ?,`calendarsplayer` = ?,`citiesfavorites_timestamp` = ?,`citiesbirth` = ?,`citiesfailed` = ?,`citiesfilter` = ?,`citiesbirth_city` = ?,`citiesnext` = ?,`citiesoperations` = ?,`citiesprev` = ?,`citiesstartup` = ?,`citiessaw_radios_page` = ?,`citiesappId` = ?,`attributesfavorites_timestamp` = ?,`attributesplayer` = ?,`attributesterms` = ?,`attributesaction` = ?,`attributescounter` = ?,`attributesduration` = ?,`attributesfavorite` = ?,`attributesgenre` = ?,`attributesmedium` = ?,`attributesnetwork` = ?,`attributesnotify` = ?,`attributesplayable` = ?,`attributessearch` = ?,`attributessubscription` = ?,`attributesadded_tracks` = ?,`attributesauto_reverse` = ?,`attributeshome_entertainment` = ?,`attributesplay_by_play` = ?,`attributestango` = ?,`attributesaudio_codec` = ?,`attributesnational_sources` = ?,`attributestempo` = ?,`attributestrue_crime` = ?,`customfavorites_timestamp` = ?,`customdescription` = ?,`customepisodes` = ?,`customteams` = ?,`customextra` = ?,`customtoggled` = ?,`customindicator` = ?,`customlocale` = ?,`custommusic` = ?,`customoperation` = ?,`customorigin` = ?,`customscreen` = ?,`customuser` = ?,`customorchestral` = ?,`programmingfavorites_timestamp` = ?,`programmingglobal` = ?,`programmingprev_sport` = ?,`programmingmodel` = ?,`programmingsports` = ?,`programmingsummary` = ?,`programmingfulfilled` = ?,`messagefavorites_timestamp` = ?,`messagedisconnected` = ?,`messagereminder` = ?,`awardfavorites_timestamp` = ?,`awardsolutions` = ?,`awardsuite` = ?,`awardbackup_frequency` = ?,`awardcontraption` = ?,`awardcoordinate` = ?,`awardencoding` = ?,`awardevent_type` = ?,`awardjunk_files` = ?,`awardmiles` = ?,`awardperformance` = ?,`awardqueries` = ?,`awardreception` = ?,`awardtarget` = ?,`awardtransition` = ?,`awardtruncation` = ?,`awardsound_analysis` = ?,`swingfavorites_timestamp` = ?,`swingam_radio` = ?,`swingcharacteristic` = ?,`swinglisten_everywhere` = ? WHERE `action_alarm_notification_dismiss` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, ScanRequest value) {
        int next = SettingsRowBinder.bindColumns(stmt, value);
        stmt.bindLong(next, value.id);
    }
}
