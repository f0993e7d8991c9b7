/*
 * Row holder for app usage events, with boxed fields and plain getters and setters; it has no DAO
 * session, so it can't load, delete or update itself.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import java.io.Serializable;

/**
 * Entity mapped to table "app_usage_event".
 */
public class GDAOAppUsageEvent implements Serializable {

    private Long id;
    private String session_id;
    /**
     * Text, in whatever format the writer stored.
     */
    private String date;
    /**
     * Null when never set, so check before unboxing.
     */
    private Boolean startup;

    public GDAOAppUsageEvent() {
    }

    public GDAOAppUsageEvent(Long id) {
        this.id = id;
    }

    /**
     * session_id and date are both Strings, so passing them in the wrong order still compiles.
     */
    public GDAOAppUsageEvent(Long id, String session_id, String date, Boolean startup) {
        this.id = id;
        this.session_id = session_id;
        this.date = date;
        this.startup = startup;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Boolean getStartup() {
        return startup;
    }

    public void setStartup(Boolean startup) {
        this.startup = startup;
    }

}
