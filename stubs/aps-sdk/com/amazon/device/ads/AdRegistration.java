// Stand-in for Amazon Publisher Services (com.amazon.android:aps-sdk): registers slots, bids on nothing.
package com.amazon.device.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdRegistration {
    private static AdRegistration instance;
    private static final Map<String, SlotGroup> slotGroups = new HashMap<>();
    private static DTBAdNetworkInfo adNetworkInfo;
    private static boolean logging;
    private static boolean testing;
    private static boolean geoLocation;
    private final String appKey;

    private AdRegistration(String appKey) {
        this.appKey = appKey;
    }

    /**
     * The context is ignored in this stub, while the APS SDK uses it to initialise itself.
     */
    public static synchronized AdRegistration getInstance(String appKey, Context context) {
        if (instance == null) instance = new AdRegistration(appKey);
        return instance;
    }

    public static void enableLogging(boolean enable) { logging = enable; }

    public static void enableTesting(boolean enable) { testing = enable; }

    public static void useGeoLocation(boolean enable) { geoLocation = enable; }

    public static void setAdNetworkInfo(DTBAdNetworkInfo info) { adNetworkInfo = info; }

    public static synchronized void addSlotGroup(SlotGroup group) { slotGroups.put(group.getName(), group); }

    public static synchronized SlotGroup getSlotGroup(String name) { return slotGroups.get(name); }

    public static class SlotGroup {
        private final String name;
        private final List<DTBAdSize> slots = new ArrayList<>();

        public SlotGroup(String name) {
            this.name = name;
        }

        public String getName() { return name; }

        public void addSlot(DTBAdSize size) { slots.add(size); }

        public List<DTBAdSize> getSlots() { return slots; }
    }
}
