/*
 * Receives AdAdapter results for one load started by a MediatedAdLoader and acts only while it is
 * still that loader's current callback, so results from a cancelled or replaced load are ignored.
 */
package com.tappx.ads;

public final class MediatedAdCallback implements AdAdapter.Callback {
  @Override
  public final void onLoaded(AdAdapter loader) {
    if (this == MediatedAdLoader.getCurrentCallback(this.owner)) {
      this.owner.onAdapterLoaded();
      MediatedAdLoader.setCurrent(this.owner, (AdAdapter)null);
      MediatedAdLoader.setCurrentCallback(this.owner, (MediatedAdCallback)null);
      // Order matters here. Current is cleared first, so a later cancelCurrent cannot destroy this
      // adapter, and the old pending adapter is destroyed before this one takes its place, since
      // calling cancelPending afterwards would destroy the new one.
      this.owner.cancelPending();
      MediatedAdLoader.setPendingCallback(this.owner, this);
      AdAdapter loadedAdapter = this.adapter;
      MediatedAdLoader.setPending(this.owner, loadedAdapter);
      MediatedAdLoader.getListener(this.owner).onLoaded(loadedAdapter.getSource(), loadedAdapter);
    }

  }

  @Override
  public final void onFailed(AdAdapter loader, AdErrorCode error) {
    if (this == MediatedAdLoader.getCurrentCallback(this.owner)) {
      this.owner.onAdapterFailed();
    }

  }

  public final AdAdapter adapter;

  public MediatedAdCallback(MediatedAdLoader owner, AdAdapter adapter) {
    this.owner = owner;
    this.adapter = adapter;
  }

  public final MediatedAdLoader owner;
}
