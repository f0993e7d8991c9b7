/*
 * IllegalStateException subclass with no members of its own, so it has no message or cause.
 */
package com.garlano.mytunerlib.device.adid.errors.transfer;

public final class PendingTransferStateException
extends IllegalStateException {
}
