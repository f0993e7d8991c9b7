/*
 * Unchecked IllegalStateException subtype, built only through its implicit no-argument
 * constructor.
 */
package com.garlano.mytunerlib.device.adid.errors.transfer;

public final class FailedTransferStateException
extends IllegalStateException {
}
