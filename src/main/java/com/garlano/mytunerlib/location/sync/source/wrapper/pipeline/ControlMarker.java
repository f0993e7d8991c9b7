package com.garlano.mytunerlib.location.sync.source.wrapper.pipeline;

/**
 * Marker interface with no members.
 */
public interface ControlMarker {
}
