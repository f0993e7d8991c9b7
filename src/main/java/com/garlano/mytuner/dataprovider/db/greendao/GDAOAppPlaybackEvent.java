/*
 * A plain row holder for playback events with getters and setters only: it keeps no DAO session,
 * so unlike GDAOCity it has no relation getters or delete, update and refresh of its own. Every
 * column is a boxed type, so any of them can be null, and reading a null Boolean into a boolean
 * throws NullPointerException.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import java.io.Serializable;

/**
 * Entity mapped to table "app_playback_event".
 */
public class GDAOAppPlaybackEvent implements Serializable {

    /**
     * With no serialVersionUID declared, Java derives one from the class's members, so adding or
     * removing a field stops earlier serialized copies from being read.
     */
    private Long id;
    /**
     * radio and stream are plain ids; no object is loaded for them.
     */
    private Long radio;
    private Long stream;
    private Boolean success;
    /**
     * Dates are stored as text; the format is whatever the writer puts in.
     */
    private String start_date;
    private String end_date;
    private String play_date;
    private String error_code;
    private String error_domain;
    private String error_description;
    /**
     * A Boolean here, while GDAOAppSongEvent's metadata column is a String.
     */
    private Boolean metadata;
    private String source;

    public GDAOAppPlaybackEvent() {
    }

    public GDAOAppPlaybackEvent(Long id) {
        this.id = id;
    }

    /**
     * Arguments go in field order; the three date Strings and the three error Strings sit next to
     * each other, so swapping two of them still compiles.
     */
    public GDAOAppPlaybackEvent(Long id, Long radio, Long stream, Boolean success, String start_date, String end_date, String play_date, String error_code, String error_domain, String error_description, Boolean metadata, String source) {
        this.id = id;
        this.radio = radio;
        this.stream = stream;
        this.success = success;
        this.start_date = start_date;
        this.end_date = end_date;
        this.play_date = play_date;
        this.error_code = error_code;
        this.error_domain = error_domain;
        this.error_description = error_description;
        this.metadata = metadata;
        this.source = source;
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

    public Long getStream() {
        return stream;
    }

    public void setStream(Long stream) {
        this.stream = stream;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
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

    public String getPlay_date() {
        return play_date;
    }

    public void setPlay_date(String play_date) {
        this.play_date = play_date;
    }

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getError_domain() {
        return error_domain;
    }

    public void setError_domain(String error_domain) {
        this.error_domain = error_domain;
    }

    public String getError_description() {
        return error_description;
    }

    public void setError_description(String error_description) {
        this.error_description = error_description;
    }

    public Boolean getMetadata() {
        return metadata;
    }

    public void setMetadata(Boolean metadata) {
        this.metadata = metadata;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

}
