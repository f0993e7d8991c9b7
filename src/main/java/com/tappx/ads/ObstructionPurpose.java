package com.tappx.ads;

/**
 * Why a view lies over the measured video (EventReporter.registerObstruction).
 */
public enum ObstructionPurpose {
    AD_PROGRESS,
    OTHER
}
