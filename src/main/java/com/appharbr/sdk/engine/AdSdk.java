package com.appharbr.sdk.engine;

/**
 * The ad networks and mediations the ad-quality SDK knows, each with the numeric id the
 * configuration server uses for it.
 */
public enum AdSdk {
    NONE(0, "None"),
    ADMOB(1, "AdMob"),
    GAM(2, "GAM"),
    MAX(3, "MAX"),
    APPLOVIN(4, "AppLovin"),
    IRONSOURCE(5, "ironSource"),
    FACEBOOK(6, "Facebook"),
    UNITY(7, "Unity"),
    VUNGLE(8, "Vungle"),
    INMOBI(9, "InMobi"),
    CHARTBOOST(10, "Chartboost"),
    ADCOLONY(11, "AdColony"),
    FYBER(12, "Fyber"),
    PANGLE(13, "Pangle"),
    MINTEGRAL(14, "Mintegral"),
    MYTARGET(15, "myTarget"),
    YANDEX(16, "Yandex"),
    BIGO_ADS(17, "Bigo Ads"),
    BID_MACHINE(18, "BidMachine"),
    ADMOST(19, "AdMost"),
    PREBID(20, "Prebid"),
    MESON(21, "Meson"),
    MOLOCO(22, "Moloco"),
    AMAZON(23, "Amazon"),
    NIMBUS(24, "Nimbus"),
    APPODEAL(25, "Appodeal"),
    XMEDIATOR(26, "XMediator"),
    AUTOMATTIC(27, "Automattic"),
    CUSTOM(28, "Custom"),
    HYPRMX(29, "HyprMX"),
    OGURY(30, "Ogury");

    private final int id;
    private final String displayName;

    AdSdk(int id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name();
    }

    public String getLowerCaseName() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }

    public String getDisplayName() {
        return displayName;
    }

    /** The network with the given id, or NONE for an id no network has. */
    public static AdSdk valueFrom(int id) {
        for (AdSdk sdk : values()) {
            if (sdk.id == id) return sdk;
        }
        return NONE;
    }
}
