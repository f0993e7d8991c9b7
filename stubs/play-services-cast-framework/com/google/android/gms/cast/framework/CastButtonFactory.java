// Stand-in for Google Cast (com.google.android.gms:play-services-cast-framework): no cast device is ever found, so no session starts.
package com.google.android.gms.cast.framework;

import android.content.Context;

import androidx.mediarouter.app.MediaRouteButton;

public final class CastButtonFactory {
    private CastButtonFactory() {}

    /** Leaves the button as it is: with no route to find, it stays disabled. */
    public static void setUpMediaRouteButton(Context context, MediaRouteButton button) {}
}
