/*
 * Holds two remote-config timing values for the CMP popup, both in minutes, with one shared
 * DEFAULT instance built at class load.
 */
package com.tordato.countryradios.remoteconfig.cmppopup;

public final class CmpPopupConfiguration {
    public static final CmpPopupConfiguration DEFAULT;
    public final long timeSinceFirstLaunchMinutes;
    public final int timeSinceLastPopupMinutes;

    static {
        // The default waits 0 minutes after first launch and 10080 minutes, that is seven days,
        // between popups.
        CmpPopupConfiguration cmpPopupConfiguration = new CmpPopupConfiguration(0L, 10080);
        DEFAULT = cmpPopupConfiguration;
    }

    public CmpPopupConfiguration(long timeSinceFirstLaunchMinutes, int timeSinceLastPopupMinutes) {
        this.timeSinceFirstLaunchMinutes = timeSinceFirstLaunchMinutes;
        this.timeSinceLastPopupMinutes = timeSinceLastPopupMinutes;
    }
}
