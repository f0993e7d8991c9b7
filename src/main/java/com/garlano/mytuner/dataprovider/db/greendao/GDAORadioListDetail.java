/*
 * Plain holder for three nullable Long values: a rank, a radio id and a radio list id. It has no
 * session and no persistence methods of its own, only accessors, and the full constructor takes
 * the values in rank, radio, radio list order.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import java.io.Serializable;

public class GDAORadioListDetail implements Serializable {

    private Long rank;
    private Long radio;
    private Long radio_list;

    public GDAORadioListDetail() {
    }

    public GDAORadioListDetail(Long rank, Long radio, Long radio_list) {
        this.rank = rank;
        this.radio = radio;
        this.radio_list = radio_list;
    }

    public Long getRadio() {
        return radio;
    }

    public Long getRadio_list() {
        return radio_list;
    }

    public Long getRank() {
        return rank;
    }

    public void setRadio(Long radio) {
        this.radio = radio;
    }

    public void setRadio_list(Long radio_list) {
        this.radio_list = radio_list;
    }

    public void setRank(Long rank) {
        this.rank = rank;
    }

}
