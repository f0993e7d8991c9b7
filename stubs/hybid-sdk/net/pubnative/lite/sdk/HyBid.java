// Stand-in for the HyBid SDK (net.pubnative:hybid.sdk): keeps its settings, serves no ad.
package net.pubnative.lite.sdk;

import android.app.Application;

import net.pubnative.lite.sdk.vpaid.enums.AudioState;

public final class HyBid {
    private static final UserDataManager userDataManager = new UserDataManager();
    private static String appToken;
    private static boolean locationUpdatesEnabled = true;
    private static AudioState videoAudioState = AudioState.DEFAULT;

    private HyBid() {}

    /**
     * Only stores the token and ignores the application; any non-null token counts as initialized.
     */
    public static void initialize(String appToken, Application application) { HyBid.appToken = appToken; }

    public static boolean isInitialized() { return appToken != null; }

    public static UserDataManager getUserDataManager() { return userDataManager; }

    public static void setLocationUpdatesEnabled(boolean enabled) { locationUpdatesEnabled = enabled; }

    public static void setVideoAudioStatus(AudioState state) { videoAudioState = state; }
}
