/*
 * Mutable settings for an ad unit loaded from a URL; the URL is fixed at construction, and the
 * weight, priority, TTL, retry count and the cached, enabled and active flags are set afterwards
 * through setters.
 */
package com.tappx.ads;

public class CacheableAdUnit extends AdUnit {

    private final String url;

    /**
     * Numeric fields start at zero and flags at false until their setters run; no setter checks
     * ranges.
     */
    private int weight;
    private int priority;
    /**
     * LoaderTask.computeDelay returns a positive value here as the delay; zero or a negative value
     * falls back to the base delay.
     */
    private int ttl;
    private int retryCount;

    private boolean cached;
    private boolean enabled;
    private boolean active;

    public CacheableAdUnit(String url) {
        this.url = url;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getUrl() {
        return this.url;
    }

    public int getPriority() {
        return this.priority;
    }

    public int getWeight() {
        return this.weight;
    }

    public int getTtl() {
        return this.ttl;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public boolean isActive() {
        return this.active;
    }

    public boolean isCached() {
        return this.cached;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
