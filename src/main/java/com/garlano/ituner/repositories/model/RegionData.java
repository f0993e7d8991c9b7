package com.garlano.ituner.repositories.model;

/**
 * A region of the country with the number of its stations.
 */
public class RegionData {
    private final long id;
    private final String name;
    private final long stationsCount;

    public RegionData(long id, String name, long stationsCount) {
        this.id = id;
        this.name = name;
        this.stationsCount = stationsCount;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getStationsCount() {
        return stationsCount;
    }
}
