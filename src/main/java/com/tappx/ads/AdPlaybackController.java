/*
 * Picks a renderer for an ad response and keeps two slots: an active renderer that is still
 * loading and a pending renderer that has finished loading. load walks the candidates, creates the
 * first renderer whose candidate accepts the data as an AdUnit, wraps it in a RendererCallback and
 * starts it. That callback uses the static accessors to move itself from the active slot to the
 * pending slot once loading succeeds, and it forwards events to the listener given to setListener.
 * Cancelling a slot destroys its renderer and clears both the renderer and its callback.
 */
package com.tappx.ads;

import android.content.Context;

import java.util.List;

public class AdPlaybackController extends BaseController implements AdLoader4 {

    /**
     * Order matters: load uses the first candidate that accepts the data and ignores the rest.
     */
    private final List<AdPresenter.RendererCandidate> candidates;
    private AdPresenter activeRenderer;
    private AdPresenter pendingRenderer;
    private RendererCallback activeCallback;
    private RendererCallback pendingCallback;
    private AdLoaderListener listener;

    public AdPlaybackController(List<AdPresenter.RendererCandidate> candidates) {
        this.candidates = candidates;
    }

    /**
     * These static accessors let RendererCallback read and swap the private slots; each setter
     * returns the value it was given.
     */
    public static AdPresenter setActiveRenderer(AdPlaybackController controller, AdPresenter renderer) {
        controller.activeRenderer = renderer;
        return renderer;
    }

    public static AdPresenter setPendingRenderer(AdPlaybackController controller, AdPresenter renderer) {
        controller.pendingRenderer = renderer;
        return renderer;
    }

    public static RendererCallback getActiveCallback(AdPlaybackController controller) {
        return controller.activeCallback;
    }

    public static RendererCallback setActiveCallback(AdPlaybackController controller, RendererCallback callback) {
        controller.activeCallback = callback;
        return callback;
    }

    public static RendererCallback getPendingCallback(AdPlaybackController controller) {
        return controller.pendingCallback;
    }

    public static RendererCallback setPendingCallback(AdPlaybackController controller, RendererCallback callback) {
        controller.pendingCallback = callback;
        return callback;
    }

    public static AdLoaderListener getListener(AdPlaybackController controller) {
        return controller.listener;
    }

    @Override
    public boolean load(Context context, AdResponseData data) {
        for (AdPresenter.RendererCandidate candidate : candidates) {
            // Data that is not an AdUnit never matches, so no renderer is created for it.
            if (data instanceof AdUnit && candidate.canHandle((AdUnit) data)) {
                activeRenderer = candidate.create();
                // The callback is stored before show is called, so a load event raised during show
                // still finds itself in the active slot and is not ignored.
                activeCallback = createCallback(activeRenderer);

                activeRenderer.show(context, activeCallback, data);
                return true;
            }
        }

        // Reached when the list is empty or no candidate accepts the data.
        return false;
    }

    private RendererCallback createCallback(AdPresenter renderer) {
        return new RendererCallback(this, renderer);
    }

    @Override
    public void cancelLoad() {
        cancelCurrent();
    }

    @Override
    public void cancelCurrent() {
        // Does nothing when no renderer is active, so repeated cancels are harmless.
        if (activeRenderer != null) {
            activeRenderer.destroy();
            this.activeRenderer = null;
            this.activeCallback = null;
        }
    }

    @Override
    public void cancelPending() {
        // Destroys only the pending renderer; the active slot is left alone.
        if (pendingRenderer != null) {
            pendingRenderer.destroy();
            this.pendingRenderer = null;
            this.pendingCallback = null;
        }
    }

    @Override
    public void setListener(AdLoaderListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(AdErrorCode code) {
        // Errors are dropped when no listener has been set.
        if (listener != null) {
            listener.onAdFailed(code);
        }
    }

}
