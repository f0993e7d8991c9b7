/*
 * Callback pair used by ErrorReporter: one receives each forwarded StoreEvent, the other an
 * unhandled-error signal.
 */
package com.garlano.mytunerlib.device;

import com.garlano.mytunerlib.flow3.StoreEvent;

public interface ErrorListener {
    void report(StoreEvent storeEvent);

    void reportUnhandled();
}
