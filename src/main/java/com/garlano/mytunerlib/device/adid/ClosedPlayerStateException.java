/*
 * Unchecked IllegalStateException subtype with no added members, so only its type distinguishes
 * it.
 */
package com.garlano.mytunerlib.device.adid;

public final class ClosedPlayerStateException extends IllegalStateException { }
