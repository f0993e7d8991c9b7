package com.tappx.ads;

/**
 * What an ad does next after skip, playback end or the end card (AdActionHandler runs the first
 * one it can).
 */
public enum AdAction {
    CLOSE_AD,
    SHOW_ENDCARD_OR_LAST_FRAME,
    SHOW_ENDCARD,
    SHOW_STORE
}
