/*
 * Handles a successful request for its AdLoader2: it casts the result to AdResponse, applies the
 * timeout, delivers the response and then logs.
 */
package com.tappx.ads;

public final class LoadSuccessListener implements SuccessListener {
    public final AdLoader2 owner;

    public LoadSuccessListener(AdLoader2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Object object) {
        AdResponse input = (AdResponse) object;
        AdLoader2.handleResponse(owner, input);
        AdLoader2.deliverResponse(owner, input);
        Logger2.log("hxsTS1PgJe7SvMvbIVXAleqYGWt1TgQOogRt9pTwP9Y");
    }
}
