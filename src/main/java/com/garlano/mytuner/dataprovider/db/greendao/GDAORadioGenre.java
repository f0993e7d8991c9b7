/*
 * Plain holder for one radios_genres row: a nullable radio id and genre id, with no key and no
 * session; GDAORadioGenreDao binds and reads both fields.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import java.io.Serializable;

/**
 * Entity mapped to table "radios_genres".
 */
public class GDAORadioGenre implements Serializable {

    private Long radio;
    private Long genre;

    public GDAORadioGenre() {
    }

    public GDAORadioGenre(Long radio, Long genre) {
        this.radio = radio;
        this.genre = genre;
    }

    public Long getGenre() {
        return genre;
    }

    public Long getRadio() {
        return radio;
    }

    public void setGenre(Long genre) {
        this.genre = genre;
    }

    public void setRadio(Long radio) {
        this.radio = radio;
    }

}
