package com.tappx.ads;

/**
 * Where an ad's page is shown: inline in the app's content, or full screen.
 */
public enum PlacementType {
    INLINE,
    INTERSTITIAL
}
