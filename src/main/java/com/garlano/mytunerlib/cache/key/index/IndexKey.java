package com.garlano.mytunerlib.cache.key.index;

import java.util.Objects;

/**
 * One entry of a stored index: its order, a count (or state) and a label.
 */
public final class IndexKey {
    public final int order;
    public final int count;
    public final String label;

    public IndexKey(int order, int count, String label) {
        this.order = order;
        this.count = count;
        this.label = label;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof IndexKey)) return false;
        IndexKey o = (IndexKey) other;
        return order == o.order && count == o.count && Objects.equals(label, o.label);
    }

    @Override
    public int hashCode() {
        return Objects.hash(order, count, label);
    }
}
