package com.tappx.ads;

/**
 * Handles the result of an ad loading operation.
 * Delivers the CacheableAdUnit to the VideoAdLoader for further processing.
 */
public final class LoadSuccessCallback implements SuccessListener {
    public final VideoAdLoader owner;

    public LoadSuccessCallback(VideoAdLoader owner) {
        this.owner = owner;
    }

    @Override public final void onSuccess(Object result) {
        // The cast assumes RequestManager2 delivers a CacheableAdUnit on success.
        CacheableAdUnit ad = (CacheableAdUnit) result;
        // Clear the handle before processing, so a destroy triggered during delivery does not
        // cancel a finished request.
        VideoAdLoader.setLoadTask(owner, null);
        VideoAdLoader.deliverResponse(owner, ad);
        Logger2.log("hxsTS1PgJe7SvMvbIVXAleqYGWt1TgQOogRt9pTwP9Y");
    }
}
