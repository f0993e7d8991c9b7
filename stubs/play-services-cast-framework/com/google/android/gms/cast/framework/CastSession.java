// Stand-in for Google Cast (com.google.android.gms:play-services-cast-framework): no cast device is ever found, so no session starts.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.io.IOException;

public abstract class CastSession extends Session {
    public abstract RemoteMediaClient getRemoteMediaClient();

    public abstract void setMessageReceivedCallbacks(String namespace, Cast.MessageReceivedCallback callbacks) throws IOException;
}
