/*
 * Row holder for song events: boxed fields with getters and setters and no DAO session, so no
 * relation loading and no delete, update or refresh of its own.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import java.io.Serializable;

/**
 * Entity mapped to table "app_song_event".
 */
public class GDAOAppSongEvent implements Serializable {

    private Long id;
    /**
     * radio and song are ids only; no objects are loaded from them.
     */
    private Long radio;
    private Long song;
    /**
     * Free text here, while GDAOAppPlaybackEvent keeps metadata as a Boolean.
     */
    private String metadata;
    /**
     * Either flag can be null as well as true or false; unboxing a null one into boolean throws
     * NullPointerException.
     */
    private Boolean was_zapping;
    private Boolean increased_volume;
    private String start_date;
    private String end_date;

    public GDAOAppSongEvent() {
    }

    public GDAOAppSongEvent(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow the field order: was_zapping and increased_volume are adjacent Booleans,
     * start_date and end_date adjacent Strings, and swapping either pair still compiles.
     */
    public GDAOAppSongEvent(Long id, Long radio, Long song, String metadata, Boolean was_zapping, Boolean increased_volume, String start_date, String end_date) {
        this.id = id;
        this.radio = radio;
        this.song = song;
        this.metadata = metadata;
        this.was_zapping = was_zapping;
        this.increased_volume = increased_volume;
        this.start_date = start_date;
        this.end_date = end_date;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getRadio() {
        return radio;
    }

    public void setRadio(Long radio) {
        this.radio = radio;
    }

    public Long getSong() {
        return song;
    }

    public void setSong(Long song) {
        this.song = song;
    }

    public String getMetadata() {
        return metadata;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public Boolean getWas_zapping() {
        return was_zapping;
    }

    public void setWas_zapping(Boolean was_zapping) {
        this.was_zapping = was_zapping;
    }

    public Boolean getIncreased_volume() {
        return increased_volume;
    }

    public void setIncreased_volume(Boolean increased_volume) {
        this.increased_volume = increased_volume;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

}
