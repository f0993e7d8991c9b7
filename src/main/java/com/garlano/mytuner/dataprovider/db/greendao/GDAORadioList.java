/*
 * Holds one radio list row as a mutable bean with a nullable id, name and rank, each exposed
 * through a getter and setter.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import java.io.Serializable;

/**
 * Entity mapped to table "radio_list".
 */
public class GDAORadioList implements Serializable {

    private Long id;
    private String name;
    /**
     * rank is a boxed Integer, so an unset rank reads back as null, and unboxing it into an int
     * then throws NullPointerException.
     */
    private Integer rank;

    public GDAORadioList() {
    }

    public GDAORadioList(Long id) {
        this.id = id;
    }

    public GDAORadioList(Long id, String name, Integer rank) {
        this.id = id;
        this.name = name;
        this.rank = rank;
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

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

}
