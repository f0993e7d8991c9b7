/*
 * Row holder for podcast play events: getters and setters over boxed fields, with no DAO session,
 * relation loading or delete and update of its own.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import java.io.Serializable;

/**
 * Entity mapped to table "app_podcast_event".
 */
public class GDAOAppPodcastEvent implements Serializable {

    private Long id;
    /**
     * podcast and episode hold ids only; nothing is loaded from them.
     */
    private Long podcast;
    private Long episode;
    /**
     * A Long, so an unset value reads as null rather than 0.
     */
    private Long time_played;
    /**
     * Both dates are text in whatever format the writer used.
     */
    private String start_date;
    private String play_date;
    /**
     * Three states: true, false or null when never set.
     */
    private Boolean success;

    public GDAOAppPodcastEvent() {
    }

    public GDAOAppPodcastEvent(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow the field order; podcast, episode and time_played are three Longs in a row,
     * so mixing them up still compiles.
     */
    public GDAOAppPodcastEvent(Long id, Long podcast, Long episode, Long time_played, String start_date, String play_date, Boolean success) {
        this.id = id;
        this.podcast = podcast;
        this.episode = episode;
        this.time_played = time_played;
        this.start_date = start_date;
        this.play_date = play_date;
        this.success = success;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPodcast() {
        return podcast;
    }

    public void setPodcast(Long podcast) {
        this.podcast = podcast;
    }

    public Long getEpisode() {
        return episode;
    }

    public void setEpisode(Long episode) {
        this.episode = episode;
    }

    public Long getTime_played() {
        return time_played;
    }

    public void setTime_played(Long time_played) {
        this.time_played = time_played;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getPlay_date() {
        return play_date;
    }

    public void setPlay_date(String play_date) {
        this.play_date = play_date;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

}
