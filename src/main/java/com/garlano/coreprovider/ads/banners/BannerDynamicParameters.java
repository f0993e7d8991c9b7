package com.garlano.coreprovider.ads.banners;

/**
 * Banner settings read at the time they are needed (remote config).
 */
public interface BannerDynamicParameters {
    /**
     * Time after which the banner waterfall restarts from its first network.
     */
    long getRestartTimeMillis();
}
