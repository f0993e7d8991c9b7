// Stand-in for the HyBid SDK (net.pubnative:hybid.sdk): keeps its settings, serves no ad.
package net.pubnative.lite.sdk.vpaid.enums;

public enum AudioState {
    ON, MUTED, DEFAULT
}
