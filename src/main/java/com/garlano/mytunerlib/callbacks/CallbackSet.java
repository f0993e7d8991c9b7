/*
 * Bundles six no-argument callbacks as immutable public fields; nothing here invokes them.
 */
package com.garlano.mytunerlib.callbacks;

import kotlin.jvm.functions.Function0;

public final class CallbackSet {
    public final Function0 factory;
    public final Function0 onStart;
    public final Function0 onStop;
    public final Function0 onPause;
    public final Function0 onResume;
    public final Function0 onError;

    public CallbackSet(Function0 factory, Function0 onSuccess, Function0 onStop, Function0 onPause, Function0 onResume, Function0 onError) {
        this.factory = factory;
        // The constructor's second argument, onSuccess, is stored as onStart, so callers pass
        // their start handler in that position.
        this.onStart = onSuccess;
        this.onStop = onStop;
        this.onPause = onPause;
        this.onResume = onResume;
        this.onError = onError;
    }
}
