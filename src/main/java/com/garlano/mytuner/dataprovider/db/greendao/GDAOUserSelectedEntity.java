/*
 * Holds one user-selected entity row as a mutable bean. Its fields are an id, integer type and
 * subtype codes, a Long timestamp and an ordering number n_ord, all boxed and nullable.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import java.io.Serializable;

/**
 * Entity mapped to table "user_selected_entities".
 */
public class GDAOUserSelectedEntity implements Serializable {
    private Long id;
    /**
     * type and subtype are raw integer codes; nothing in this bean defines or checks their values.
     */
    private Integer type;
    private Integer subtype;
    private Long timestamp;
    /**
     * n_ord is a boxed Integer, so reading it into an int while it is unset throws
     * NullPointerException.
     */
    private Integer n_ord;

    /**
     * No id-only constructor exists here, so use this one and then call setId.
     */
    public GDAOUserSelectedEntity() {
    }

    public GDAOUserSelectedEntity(Long id, Integer type, Integer subtype, Long timestamp, Integer n_ord) {
        this.id = id;
        this.type = type;
        this.subtype = subtype;
        this.timestamp = timestamp;
        this.n_ord = n_ord;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getSubtype() {
        return subtype;
    }

    public void setSubtype(Integer subtype) {
        this.subtype = subtype;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Integer getN_ord() {
        return n_ord;
    }

    public void setN_ord(Integer n_ord) {
        this.n_ord = n_ord;
    }

}
