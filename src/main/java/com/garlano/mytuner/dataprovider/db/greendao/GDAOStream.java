package com.garlano.mytuner.dataprovider.db.greendao;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Entity mapped to table "stream".
 */
public class GDAOStream implements Serializable {

    private Long id;
    private Long radio;
    private String url;
    private Long quality;
    private Long rank;
    private String params;

    public GDAOStream() {
    }

    public GDAOStream(Long id) {
        this.id = id;
    }

    public GDAOStream(Long id, Long radio, String url, Long quality, Long rank, String params) {
        this.id = id;
        this.radio = radio;
        this.url = url;
        this.quality = quality;
        this.rank = rank;
        this.params = params;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getRadio() {
        return radio;
    }

    public void setRadio(Long radio) {
        this.radio = radio;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getQuality() {
        return quality;
    }

    public void setQuality(Long quality) {
        this.quality = quality;
    }

    public Long getRank() {
        return rank;
    }

    public void setRank(Long rank) {
        this.rank = rank;
    }

    public String getParams() {
        return params;
    }

    /**
     * The address to play. The stored url is kept as a plain address (no obfuscation scheme is
     * applied to it in this database), so it is returned as is.
     */
    public String deObfuscate() {
        return url;
    }

    /**
     * The query parameters kept in params (a JSON object such as {"type":"aac"}), in their stored
     * order; an empty value gives none.
     */
    public List<Map.Entry<String, String>> getOrderedParamsJson() {
        List<Map.Entry<String, String>> result = new ArrayList<>();
        if (params == null || params.isEmpty()) {
            return result;
        }
        JsonObject json = JsonParser.parseString(params).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            result.add(new AbstractMap.SimpleEntry<>(entry.getKey(), entry.getValue().getAsString()));
        }
        return result;
    }

    public void setParams(String params) {
        this.params = params;
    }

}
