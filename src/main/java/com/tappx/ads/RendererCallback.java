/*
 * Receives the events of one renderer and acts only while it is still the callback held in the
 * matching controller slot, so events from a renderer that was cancelled or replaced are ignored.
 * Load and failure events are checked against the active slot, and close events against the
 * pending slot. On load it moves its renderer from active to pending, destroying any renderer that
 * was pending before.
 */
package com.tappx.ads;

public final class RendererCallback implements AdPresenter.RendererListener {

    public final AdPlaybackController owner;
    public final AdPresenter renderer;

    public RendererCallback(AdPlaybackController owner, AdPresenter renderer) {
        this.owner = owner;
        this.renderer = renderer;
    }

    @Override
    public final void onLoaded(AdPresenter presented) {
        // Compared by identity: a callback that has been replaced or cleared returns silently.
        if (this != AdPlaybackController.getActiveCallback(this.owner)) {
            return;
        } else {
            this.owner.onAdapterLoaded();

            // Clearing the active slot first means a later cancelCurrent no longer destroys this
            // renderer once it has become pending.
            AdPlaybackController.setActiveRenderer(this.owner, null);
            AdPlaybackController.setActiveCallback(this.owner, null);
            // Destroys the previously pending renderer before this one takes its place.
            this.owner.cancelPending();

            AdPlaybackController.setPendingCallback(this.owner, this);
            AdPlaybackController.setPendingRenderer(this.owner, renderer);

            AdLoader4.AdLoaderListener listener = AdPlaybackController.getListener(this.owner);
            // Expects setListener to have been called; the listener is used without a null check.
            listener.onAdLoaded(renderer.getId(), renderer);
        }
    }

    @Override
    public final void onOpened() {

    }

    @Override
    public final void onFailed(AdErrorCode error) {
        if (this != AdPlaybackController.getActiveCallback(owner)) {
            return;
        }

        owner.onAdapterFailed();
    }

    @Override
    public final void onClicked() {
        // Clicks are forwarded without a slot check, so any renderer's click is reported.
        AdPlaybackController.getListener(this.owner).onAdClicked(renderer.getId());
    }

    @Override
    public final void onClosed() {
        // Only the renderer in the pending slot reports a dismissal.
        if (this != AdPlaybackController.getPendingCallback(owner)) {
            return;
        }

        AdLoader4.AdLoaderListener listener = AdPlaybackController.getListener(this.owner);
        listener.onAdDismissed(renderer.getId());
    }
}
