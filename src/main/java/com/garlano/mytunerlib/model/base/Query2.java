package com.garlano.mytunerlib.model.base;

/**
 * Subclasses must supply both a title and a subtitle string.
 */
public abstract class Query2 {
    public Query2() {}

    // The argument is ignored; this only delegates to the no-arg constructor.
    public Query2(int i) {
        this();
    }

    public abstract String getTitle();

    public abstract String getSubtitle();
}
