/*
 * Holds one podcast row as a mutable bean with an id, name, artist, description and image address,
 * all nullable, each read and written through its own getter and setter.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import java.io.Serializable;

/**
 * Entity mapped to table "podcasts".
 */
public class GDAOPodcast implements Serializable {

    private Long id;
    private String name;
    private String artist;
    private String description;
    private String image_url;

    /**
     * The empty constructor leaves every field null, so getId returns null until setId or a fuller
     * constructor supplies one.
     */
    public GDAOPodcast() {
    }

    /**
     * Sets only the id; name, artist, description and image_url stay null.
     */
    public GDAOPodcast(Long id) {
        this.id = id;
    }

    /**
     * Arguments are assigned in the same order as the fields are declared.
     */
    public GDAOPodcast(Long id, String name, String artist, String description, String image_url) {
        this.id = id;
        this.name = name;
        this.artist = artist;
        this.description = description;
        this.image_url = image_url;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

}
