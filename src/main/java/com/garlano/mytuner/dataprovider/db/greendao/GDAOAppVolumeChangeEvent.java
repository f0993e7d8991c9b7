/*
 * Row holder for volume change events: a start date and two volume values, as boxed fields with
 * getters and setters and no DAO session.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import java.io.Serializable;

/**
 * Entity mapped to table "app_volume_change_event".
 */
public class GDAOAppVolumeChangeEvent implements Serializable {

    private Long id;
    /**
     * Stored as text in whatever format the writer used.
     */
    private String start_date;
    /**
     * Floats may be null when unset; unboxing one then throws NullPointerException.
     */
    private Float start_volume;
    private Float end_volume;

    public GDAOAppVolumeChangeEvent() {
    }

    public GDAOAppVolumeChangeEvent(Long id) {
        this.id = id;
    }

    /**
     * start_volume and end_volume are adjacent Floats, so swapping them still compiles.
     */
    public GDAOAppVolumeChangeEvent(Long id, String start_date, Float start_volume, Float end_volume) {
        this.id = id;
        this.start_date = start_date;
        this.start_volume = start_volume;
        this.end_volume = end_volume;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public Float getStart_volume() {
        return start_volume;
    }

    public void setStart_volume(Float start_volume) {
        this.start_volume = start_volume;
    }

    public Float getEnd_volume() {
        return end_volume;
    }

    public void setEnd_volume(Float end_volume) {
        this.end_volume = end_volume;
    }

}
