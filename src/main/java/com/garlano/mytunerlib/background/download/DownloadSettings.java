package com.garlano.mytunerlib.background.download;

import java.util.Objects;

/**
 * One embedded group of the SDK settings row (ScanRequest): the settings table keeps it in its
 * `download...` columns, and the whole group is null when all of them are.
 */
public final class DownloadSettings {
    public final String disable;
    public final String links;

    public DownloadSettings(String disable, String links) {
        this.disable = disable;
        this.links = links;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DownloadSettings)) return false;
        DownloadSettings o = (DownloadSettings) other;
        return Objects.equals(disable, o.disable)
                && Objects.equals(links, o.links);
    }

    @Override
    public int hashCode() {
        return Objects.hash(disable, links);
    }
}
