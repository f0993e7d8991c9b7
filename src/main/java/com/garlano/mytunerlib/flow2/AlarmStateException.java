package com.garlano.mytunerlib.flow2;

/**
 * Unchecked state exception with no added fields or message.
 */
public final class AlarmStateException extends IllegalStateException {
}
