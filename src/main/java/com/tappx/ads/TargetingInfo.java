/*
 * Holds targeting and session values set by the app, together with an ad mode and a consent flag.
 * Strings stay null until they are set. Age and birth year use -1 as their unset value, and the
 * setters also store -1 for any value outside the accepted range. Apart from those two range
 * checks, each setter stores its value as given.
 */
package com.tappx.ads;

@SuppressWarnings("unused")
public class TargetingInfo {

    public enum AdMode { REAL, BACKGROUND }

    private String appName;
    private String city;
    private String language;
    private String country;
    private String keywords;
    private String sessionId;
    private String zipCode;
    private String address;
    private String region;
    private String gender;
    /**
     * -1 marks both age and birth year as not given, matching the fallback used by their setters.
     */
    private int age = -1;
    private int birthYear = -1;
    private boolean consent;
    /**
     * The mode starts as REAL and the consent flag starts as false until the app changes them.
     */
    private AdMode mode = AdMode.REAL;
    private String ipAddress;

    public AdMode getMode() {
        return mode;
    }

    public void setMode(AdMode mode) {
        this.mode = mode;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRegion() {
        return region;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        // Accepts 0 to 120 inclusive, so setAge(121) or setAge(-5) stores -1.
        this.age = inRange(age, 0, 120, -1);
    }

    public int getBirthYear() {
        return birthYear;
    }

    public void setBirthYear(int birthYear) {
        // Accepts 1900 to 2100 inclusive, so setBirthYear(1899) stores -1.
        this.birthYear = inRange(birthYear, 1900, 2100, -1);
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public boolean isConsent() {
        return consent;
    }

    public void setConsent(boolean consent) {
        this.consent = consent;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    /**
     * Both bounds are inclusive. Any value outside them is replaced by the fallback rather than
     * clamped to the nearest bound.
     */
    private int inRange(int value, int min, int max, int fallback) {
        if (value < min || value > max) {
            return fallback;
        }
        return value;
    }

}
