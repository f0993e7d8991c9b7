// Stand-in for the myTarget SDK (com.my.target:mytarget-sdk): only the members the ad-quality code calls; it loads no ad.
package com.my.target.common.models;

public class VideoData {
    private final String url;

    public VideoData(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
