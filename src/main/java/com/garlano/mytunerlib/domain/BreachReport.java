package com.garlano.mytunerlib.domain;

/**
 * The kind of report an entity row carries, by its numeric id: the tables keep it in an integer
 * column (`breach_report`, `times`) through BreachReportConverter. Two reports with the same id
 * are equal.
 */
public class BreachReport {
    public final int id;

    public BreachReport(int id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BreachReport && ((BreachReport) other).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return "BreachReport(" + id + ")";
    }
}
