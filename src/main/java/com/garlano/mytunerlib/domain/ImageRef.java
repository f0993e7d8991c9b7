package com.garlano.mytunerlib.domain;

/**
 * The source an entity's data came from, by its numeric id: the tables keep it in their
 * `image_id` column, and the DAOs look rows up by it. Two refs with the same id are equal.
 */
public class ImageRef {
    public final int id;

    public ImageRef(int id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ImageRef && ((ImageRef) other).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return "ImageRef(" + id + ")";
    }
}
