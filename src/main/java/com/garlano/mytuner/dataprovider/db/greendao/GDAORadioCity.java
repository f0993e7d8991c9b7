/*
 * Plain holder for one radios_cities row: a radio id, a city id and a frequency text, all
 * nullable, with no key and no session. GDAORadioCityDao reads and writes these fields, and
 * GDAORadio's subtitle query joins the same table by radio and city.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import java.io.Serializable;

/**
 * Entity mapped to table "radios_cities".
 */
public class GDAORadioCity implements Serializable {

    private Long radio;
    private Long city;
    private String frequency;

    public GDAORadioCity() {
    }

    public GDAORadioCity(Long radio, Long city, String frequency) {
        this.radio = radio;
        this.city = city;
        this.frequency = frequency;
    }

    public Long getCity() {
        return city;
    }

    public String getFrequency() {
        return frequency;
    }

    public Long getRadio() {
        return radio;
    }

    public void setCity(Long city) {
        this.city = city;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public void setRadio(Long radio) {
        this.radio = radio;
    }

}
