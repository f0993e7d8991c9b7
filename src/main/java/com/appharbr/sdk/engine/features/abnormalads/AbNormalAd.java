/*
 * Holds one abnormal-ad record as a plain mutable bean: every field has a matching getter and
 * setter with no checks, so whatever a caller stores, including null or negative values, is read
 * back unchanged.
 */
package com.appharbr.sdk.engine.features.abnormalads;

import java.util.ArrayList;
import java.util.List;

/** One full-screen ad the SDK had to close or flag, as stored in the abnormal table and reported (field names are the report's keys). */
public class AbNormalAd {
    private String imp_id;
    private String creative_id;
    private String unit_id;
    private int ad_type = 0;
    private String ad_format;
    /**
     * This starts at -1 while the other int fields start at 0, so a record whose value was never
     * set can be told apart from one explicitly set to 0.
     */
    private int ad_format_class = -1;
    private int ad_network = 0;
    private String ad_network_ver;
    private String pimp_id;
    private long display_time = 0;
    private long block_time = 0;
    /**
     * This starts as an empty list, so a fresh record never returns null here unless
     * setBlocked_triggers was later given null.
     */
    private List<String> blocked_triggers = new ArrayList<>();
    /**
     * last_seen and number_of_seen start at zero and change only through their setters; nothing in
     * this class increments the count or stamps a time.
     */
    private long last_seen = 0;
    private int number_of_seen = 0;

    public String getImp_id() {
        return imp_id;
    }

    public void setImp_id(String imp_id) {
        this.imp_id = imp_id;
    }

    public String getCreative_id() {
        return creative_id;
    }

    public void setCreative_id(String creative_id) {
        this.creative_id = creative_id;
    }

    public String getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(String unit_id) {
        this.unit_id = unit_id;
    }

    public int getAd_type() {
        return ad_type;
    }

    public void setAd_type(int ad_type) {
        this.ad_type = ad_type;
    }

    public String getAd_format() {
        return ad_format;
    }

    public void setAd_format(String ad_format) {
        this.ad_format = ad_format;
    }

    public int getAd_format_class() {
        return ad_format_class;
    }

    public void setAd_format_class(int ad_format_class) {
        this.ad_format_class = ad_format_class;
    }

    public int getAd_network() {
        return ad_network;
    }

    public void setAd_network(int ad_network) {
        this.ad_network = ad_network;
    }

    public String getAd_network_ver() {
        return ad_network_ver;
    }

    public void setAd_network_ver(String ad_network_ver) {
        this.ad_network_ver = ad_network_ver;
    }

    public String getPimp_id() {
        return pimp_id;
    }

    public void setPimp_id(String pimp_id) {
        this.pimp_id = pimp_id;
    }

    public long getDisplay_time() {
        return display_time;
    }

    public void setDisplay_time(long display_time) {
        this.display_time = display_time;
    }

    public long getBlock_time() {
        return block_time;
    }

    public void setBlock_time(long block_time) {
        this.block_time = block_time;
    }

    /**
     * This returns the held list itself, not a copy, so a caller that adds to it changes this
     * record.
     */
    public List<String> getBlocked_triggers() {
        return blocked_triggers;
    }

    /**
     * This replaces the list by reference, so later changes to the caller's list show up in this
     * record.
     */
    public void setBlocked_triggers(List<String> blocked_triggers) {
        this.blocked_triggers = blocked_triggers;
    }

    public long getLast_seen() {
        return last_seen;
    }

    public void setLast_seen(long last_seen) {
        this.last_seen = last_seen;
    }

    public int getNumber_of_seen() {
        return number_of_seen;
    }

    /**
     * This takes any int, negatives included, and no check ties it to last_seen.
     */
    public void setNumber_of_seen(int number_of_seen) {
        this.number_of_seen = number_of_seen;
    }
}
