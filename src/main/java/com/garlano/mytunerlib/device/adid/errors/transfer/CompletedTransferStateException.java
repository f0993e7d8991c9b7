/*
 * IllegalStateException subclass adding nothing, so its type is its only information.
 */
package com.garlano.mytunerlib.device.adid.errors.transfer;

public final class CompletedTransferStateException
extends IllegalStateException {
}
