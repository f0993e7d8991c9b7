// Stand-in for Google Cast (com.google.android.gms:play-services-cast-framework): no cast device is ever found, so no session starts.
package com.google.android.gms.cast.framework;

import android.content.Context;

public class CastContext {
    private static CastContext instance;
    private final SessionManager sessionManager = new SessionManager();

    private CastContext() {}

    public static synchronized CastContext getSharedInstance(Context context) {
        if (instance == null) instance = new CastContext();
        return instance;
    }

    public SessionManager getSessionManager() { return sessionManager; }
}
