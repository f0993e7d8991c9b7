/*
 * ErrorListener whose callbacks do nothing; ErrorReporter starts with it as its reporter.
 */
package com.garlano.mytunerlib.device;

import com.garlano.mytunerlib.flow3.StoreEvent;

public final class NoOpErrorReporter implements ErrorListener {
    @Override
    public final void report(StoreEvent storeEvent) {
    }

    @Override
    public final void reportUnhandled() {
    }
}
