package com.garlano.mytunerlib.location.sync.source.wrapper.pipeline;

/**
 * Unchecked state exception with no added fields or message.
 */
public final class ConnectionStateException extends IllegalStateException {
}
