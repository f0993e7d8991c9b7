/*
 * Holds one settings row as a mutable pair of nullable strings, a key and its value.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import java.io.Serializable;

/**
 * Entity mapped to table "settings".
 */
public class GDAOSettings implements Serializable {

    /**
     * The key string is the row's only identity; unlike the other row beans here, there is no
     * numeric id.
     */
    private String key;
    private String value;

    public GDAOSettings() {
    }

    public GDAOSettings(String key) {
        this.key = key;
    }

    public GDAOSettings(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
