/*
 * Marker interface that adds nothing beyond what PlaybackEvent declares.
 */
package com.garlano.mytunerlib.config;

import com.garlano.mytunerlib.net.PlaybackEvent;

public abstract interface ConnectionListener extends PlaybackEvent {
}
