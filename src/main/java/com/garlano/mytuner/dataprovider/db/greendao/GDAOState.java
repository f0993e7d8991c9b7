/*
 * Holds one state row as a mutable bean with a nullable id, name and country, each with a getter
 * and setter.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import java.io.Serializable;

/**
 * Entity mapped to table "state".
 */
public class GDAOState implements Serializable {

    private Long id;
    private String name;
    /**
     * country is a bare Long id, not an object, and nothing here loads or checks the row it points
     * to.
     */
    private Long country;

    public GDAOState() {
    }

    public GDAOState(Long id) {
        this.id = id;
    }

    public GDAOState(Long id, String name, Long country) {
        this.id = id;
        this.name = name;
        this.country = country;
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

    public Long getCountry() {
        return country;
    }

    public void setCountry(Long country) {
        this.country = country;
    }

}
