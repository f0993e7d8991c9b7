/*
 * Logs a failed request, casting the error to RequestManager2.ErrorType, and reports it to the
 * owning loader's callback as NO_FILL.
 */
package com.tappx.ads;

public final class LoadErrorListener implements ErrorCallback {
    public final AdLoader2 owner;

    public LoadErrorListener(AdLoader2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(Object object) {
        Logger2.log("wA68d1p5v8MSlvKrjle67r38zreZaMrbDBiCU39LXJU", (RequestManager2.ErrorType) object);
        // Any error type maps to NO_FILL.
        AdLoader2.getCallback(owner).onFailed(AdErrorCode.NO_FILL);
    }
}
