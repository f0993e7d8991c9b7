/*
 * Unchecked IllegalStateException subtype; callers can catch it by type, since it carries no data.
 */
package com.garlano.mytunerlib.device.adid.errors.transfer;

public final class CancelledTransferStateException
extends IllegalStateException {
}
