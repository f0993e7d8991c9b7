package com.garlano.mytunerlib.mapping;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.garlano.mytunerlib.TunesDatabase;
import com.garlano.mytunerlib.core.ScanRequest;

/**
 * Inserts a settings row; a row whose key already stands is replaced.
 */
public final class SettingSingleInsertAdapter extends EntityInsertionAdapter<ScanRequest> {
    public SettingSingleInsertAdapter(TunesDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `settings` (`action_alarm_notification_dismiss`,`add_event_reminder`,`add_program_reminder`,`downloaddisable`,`downloadlinks`,`stationsfavorites_timestamp`,`calendarsfavorites_timestamp`,`calendarserror`,`calendarspreference`,`calendarsplayer`,`citiesfavorites_timestamp`,`citiesbirth`,`citiesfailed`,`citiesfilter`,`citiesbirth_city`,`citiesnext`,`citiesoperations`,`citiesprev`,`citiesstartup`,`citiessaw_radios_page`,`citiesappId`,`attributesfavorites_timestamp`,`attributesplayer`,`attributesterms`,`attributesaction`,`attributescounter`,`attributesduration`,`attributesfavorite`,`attributesgenre`,`attributesmedium`,`attributesnetwork`,`attributesnotify`,`attributesplayable`,`attributessearch`,`attributessubscription`,`attributesadded_tracks`,`attributesauto_reverse`,`attributeshome_entertainment`,`attributesplay_by_play`,`attributestango`,`attributesaudio_codec`,`attributesnational_sources`,`attributestempo`,`attributestrue_crime`,`customfavorites_timestamp`,`customdescription`,`customepisodes`,`customteams`,`customextra`,`customtoggled`,`customindicator`,`customlocale`,`custommusic`,`customoperation`,`customorigin`,`customscreen`,`customuser`,`customorchestral`,`programmingfavorites_timestamp`,`programmingglobal`,`programmingprev_sport`,`programmingmodel`,`programmingsports`,`programmingsummary`,`programmingfulfilled`,`messagefavorites_timestamp`,`messagedisconnected`,`messagereminder`,`awardfavorites_timestamp`,`awardsolutions`,`awardsuite`,`awardbackup_frequency`,`awardcontraption`,`awardcoordinate`,`awardencoding`,`awardevent_type`,`awardjunk_files`,`awardmiles`,`awardperformance`,`awardqueries`,`awardreception`,`awardtarget`,`awardtransition`,`awardtruncation`,`awardsound_analysis`,`swingfavorites_timestamp`,`swingam_radio`,`swingcharacteristic`,`swinglisten_everywhere`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, ScanRequest value) {
        SettingsRowBinder.bindColumns(stmt, value);
    }
}
