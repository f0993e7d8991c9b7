package com.tappx.ads;

/**
 * Handles errors that occur during ad loading.
 * Reports a no-fill to the listener of the VideoAdLoader.
 */
public final class LoadErrorCallback implements ErrorCallback {
    public final VideoAdLoader owner;

    public LoadErrorCallback(VideoAdLoader owner) {
        this.owner = owner;
    }

    @Override public final void onError(Object error) {
        Logger2.log("hxsTS1PgJe7SvMvbIVXAlWNuK93hkAa0eyf9OlSh3dE");
        // Clear the pending handle. Any error is reported as NO_FILL, and only if a listener was
        // set.
        VideoAdLoader.setLoadTask(owner, null);
        if (VideoAdLoader.getListener(owner) != null) {
            VideoAdLoader.getListener(owner).onLoadFailed(AdErrorCode.NO_FILL);
        }
    }
}
