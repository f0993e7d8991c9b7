// Stand-in for Google Cast (com.google.android.gms:play-services-cast-framework): no cast device is ever found, so no session starts.
package com.google.android.gms.cast;

public final class Cast {
    private Cast() {}

    public interface MessageReceivedCallback {
        void onMessageReceived(CastDevice castDevice, String namespace, String message);
    }
}
