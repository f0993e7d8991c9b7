/*
 * Receives events from one BaseLoader started by NativeViewLoader. A ready view counts only while
 * this is the loader's current callback, and it then becomes pending. Impression, click and close
 * events are forwarded with the adapter's source only while this remains the pending callback.
 */
package com.tappx.ads;

import android.view.View;

import java.lang.ref.WeakReference;

public final class ViewLoadCallback implements BaseLoader.Callback {
  /**
   * The reference is weak, so holding the shown view here does not keep it alive, and the loader
   * reads it to detach the view on cancel.
   */
  public WeakReference viewRef;

  @Override
  public final void onViewReady(View view) {
    if (this == NativeViewLoader.getCurrentCallback(this.owner)) {
      this.owner.onAdapterLoaded();
      NativeViewLoader.setCurrent(this.owner, (BaseLoader)null);
      NativeViewLoader.setCurrentCallback(this.owner, (ViewLoadCallback)null);
      // This runs before the callback becomes pending, so it detaches and destroys the previous
      // ad, not this one; current is cleared first so cancelCurrent cannot destroy this adapter.
      this.owner.cancelPending();
      this.viewRef = new WeakReference(view);
      NativeViewLoader.setPendingCallback(this.owner, this);
      BaseLoader loadedAdapter = this.loader;
      NativeViewLoader.setPending(this.owner, loadedAdapter);
      NativeViewLoader.getListener(this.owner).onLoaded(loadedAdapter.getSource(), view);
    }

  }

  @Override
  public final void onFailed(AdErrorCode error) {
    if (this == NativeViewLoader.getCurrentCallback(this.owner)) {
      this.owner.onAdapterFailed();
    }

  }

  @Override
  public final void onImpression() {
    // Once a newer ad replaces this one, its events are dropped.
    if (this == NativeViewLoader.getPendingCallback(this.owner)) {
      NativeViewLoader.getListener(this.owner).onImpression(this.loader.getSource());
    }

  }

  @Override
  public final void onClicked() {
    if (this == NativeViewLoader.getPendingCallback(this.owner)) {
      NativeViewLoader.getListener(this.owner).onClicked(this.loader.getSource());
    }

  }

  @Override
  public final void onClosed() {
    if (this == NativeViewLoader.getPendingCallback(this.owner)) {
      NativeViewLoader.getListener(this.owner).onClosed(this.loader.getSource());
    }

  }

  @Override
  public final void onLoaded() {
    NativeViewLoader.getPendingCallback(this.owner);
  }

  public final BaseLoader loader;

  public ViewLoadCallback(NativeViewLoader owner, BaseLoader loader) {
    this.owner = owner;
    this.loader = loader;
  }

  public final NativeViewLoader owner;
}
