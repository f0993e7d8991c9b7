package com.tappx.ads;

import android.content.Context;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Represents a companion ad slot with properties and behaviors for displaying and managing companion ads.
 * This class encapsulates information such as impression URLs, click URLs, priority, timeout, and metadata.
 */
public class CompanionSlot implements Serializable {
    private final int priority;
    private final int timeout;
    private final AdMeta adMeta;
    private String clickUrl;
    /**
     * The lists are kept as passed and the add methods mutate them. Callers must supply mutable
     * lists, and any change is visible to other holders.
     */
    private final List impressionUrls;
    private final List clickUrls;
    /**
     * Being transient, this field is null after deserialization. getTracker recreates it on first
     * use.
     */
    private int width;
    private int height;
    private HtmlResource resource;
    private transient Clock2 tracker = new Clock2();

    /**
     * Constructs a CompanionSlot with the specified properties and tracking URLs.
     * @param priority The priority of the ad slot.
     * @param timeout The timeout value for the ad slot.
     * @param meta The AdMeta associated with the ad slot.
     * @param clickUrl The primary click URL for the ad slot.
     * @param impressionUrls A list of impression URLs for tracking impressions.
     * @param clickUrls A list of click URLs for tracking clicks.
     */
    public CompanionSlot(int priority, int timeout, AdMeta meta, String clickUrl, List impressionUrls, List clickUrls) {
        this.priority = priority;
        this.timeout = timeout;
        this.adMeta = meta;
        this.clickUrl = clickUrl;
        this.impressionUrls = impressionUrls;
        this.clickUrls = clickUrls;
    }

    /**
     * Retrieves the tracking clock associated with the ad slot.
     * @return The tracking clock instance.
     */
    /** A VAST companion: its size in dp, its content and its click-through. */
    public CompanionSlot(int width, int height, HtmlResource resource, String clickUrl, List impressionUrls, List clickUrls) {
        this(0, 0, new AdMeta(null), clickUrl, impressionUrls, clickUrls);
        this.width = width;
        this.height = height;
        this.resource = resource;
    }

    public void setCreativeUrl(String url) {
        resource = url == null ? null : new HtmlResource(HtmlResource.Type.STATIC, url);
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public Clock2 getTracker() {
        if (tracker == null) {
            tracker = new Clock2();
        }
        return tracker;
    }

    /**
     * Retrieves the AdMeta associated with the ad slot.
     * @return The AdMeta instance.
     */
    public AdMeta getAdMeta() {
        return adMeta;
    }

    /**
     * Retrieves the priority of the ad slot.
     * @return The priority value.
     */
    public int getPriority() {
        return priority;
    }

    /**
     * Retrieves the list of impression URLs associated with the ad slot.
     * @return The list of impression URLs.
     */
    public List getImpressionUrls() {
        return impressionUrls;
    }

    /**
     * Adds a list of impression URLs to the ad slot.
     * @param urls A list of impression URLs to be added.
     * @see #getImpressionUrls()
     */
    public void addImpressionUrls(List urls) {
        impressionUrls.addAll(urls);
    }

    /**
     * Adds a list of click URLs to the ad slot.
     * @param urls A list of click URLs to be added.
     * @see #addImpressionUrls(List)
     * @see #openClickUrl(Context)
     */
    public void addClickUrls(List urls) {
        clickUrls.addAll(urls);
    }

    /**
     * Retrieves the timeout value of the ad slot.
     * @return The timeout value.
     */
    /** The card's size in dp and its content. */
    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public HtmlResource getResource() {
        return resource;
    }

    public List getClickTrackers() {
        return clickUrls;
    }

    /** The card came into view: its impression URLs go out with the playhead. */
    public void trackCreativeView(Context context, int position) {
        ErrorReporter.report(impressionUrls, null, Integer.valueOf(position), null, context);
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * Gets a boolean indicating whether the ad slot has a non-empty click URL.
     * @return True if a click URL is available; otherwise, false.
     */
    public boolean hasClickUrl() {
        return !TextUtils.isEmpty(clickUrl);
    }

    /**
     * Reports the click tracking URLs of the ad slot with the given code.
     * @param context The context used for the report.
     * @param code The click code to be included in the report.
     */
    public void reportClick(Context context, int code) {
        // Reports the tracking list, not clickUrl, with the code attached.
        ErrorReporter.report(clickUrls, null, Integer.valueOf(code), null, context);
    }

    /**
     * Handles a click on the ad slot by applying macros and opening the click URL.
     * @param context The context used for handling the click.
     * @param code The click code.
     * @param macros Macros for token replacement in the click URL.
     */
    public void handleClick(Context context, int code, String macros) {
        // Macros are applied first. If the result is empty, nothing is opened and no error is
        // raised.
        String url = adMeta.applyMacros(clickUrl, macros);

        if (TextUtils.isEmpty(url)) {
            return;
        }

        getTracker().open(context, url);
    }

    /**
     * Opens the click URL associated with the ad slot.
     * @param context The context used for opening the click URL.
     * @return True if a click URL was present and opened; otherwise, false.
     * @see #reportClick(Context, int)
     */
    public boolean openClickUrl(Context context) {
        // Unlike handleClick, this opens the stored URL without macro substitution.
        String url = clickUrl;
        
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        getTracker().open(context, url);
        return true;
    }
}
