/*
 * Row holder for countries, with boxed fields, getters and setters and no DAO session of its own;
 * GDAOCity keeps one of these as its loaded country and serializes it with the city.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import java.io.Serializable;

/**
 * Entity mapped to table "country".
 */
public class GDAOCountry implements Serializable {

    private Long id;
    private String name;
    private String code;
    /**
     * The flag's address is kept as text; nothing here loads it.
     */
    private String flag_url;
    /**
     * Both flags are nullable Booleans, so null is possible besides true and false.
     */
    private Boolean show_in_list;
    private Boolean use_states;

    public GDAOCountry() {
    }

    public GDAOCountry(Long id) {
        this.id = id;
    }

    /**
     * name, code and flag_url are adjacent Strings, so swapping them still compiles.
     */
    public GDAOCountry(Long id, String name, String code, String flag_url, Boolean show_in_list, Boolean use_states) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.flag_url = flag_url;
        this.show_in_list = show_in_list;
        this.use_states = use_states;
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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFlag_url() {
        return flag_url;
    }

    public void setFlag_url(String flag_url) {
        this.flag_url = flag_url;
    }

    public Boolean getShow_in_list() {
        return show_in_list;
    }

    public void setShow_in_list(Boolean show_in_list) {
        this.show_in_list = show_in_list;
    }

    public Boolean getUse_states() {
        return use_states;
    }

    public void setUse_states(Boolean use_states) {
        this.use_states = use_states;
    }

}
