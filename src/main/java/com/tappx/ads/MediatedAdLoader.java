/*
 * Picks and runs one AdAdapter per ad response and keeps two slots: current, the adapter still
 * loading, and pending, the adapter whose ad has loaded. Each slot has a matching
 * MediatedAdCallback. When a load succeeds, the callback moves its adapter from current to pending
 * through the static accessors and destroys any earlier pending adapter. Cancelling either slot
 * destroys its adapter and clears both of that slot's fields.
 */
package com.tappx.ads;

import android.content.Context;

import java.util.Iterator;
import java.util.List;

public class MediatedAdLoader extends BaseController implements AdLoader {
  /**
   * These static setters and getters let MediatedAdCallback change this loader's private slots.
   */
  public static AdAdapter setCurrent(MediatedAdLoader loader, AdAdapter adapter) {
    loader.current = adapter;
    return adapter;
  }

  public static AdLoader.Listener getListener(MediatedAdLoader loader) {
    return loader.listener;
  }

  public static AdAdapter setPending(MediatedAdLoader loader, AdAdapter adapter) {
    loader.pending = adapter;
    return adapter;
  }

  public static MediatedAdCallback getCurrentCallback(MediatedAdLoader loader) {
    return loader.currentCallback;
  }

  public static MediatedAdCallback setCurrentCallback(MediatedAdLoader loader, MediatedAdCallback callback) {
    loader.currentCallback = callback;
    return callback;
  }

  public static MediatedAdCallback setPendingCallback(MediatedAdLoader loader, MediatedAdCallback callback) {
    loader.pendingCallback = callback;
    return callback;
  }

  /**
   * The raw list is tried in order, and every element must be an AdAdapter.Factory or load throws
   * ClassCastException.
   */
  private final List factories;
  private AdAdapter current;
  private AdAdapter pending;
  private MediatedAdCallback currentCallback;
  private MediatedAdCallback pendingCallback;
  private AdLoader.Listener listener;

  public MediatedAdLoader(List loaders) {
    this.factories = loaders;
  }

  @Override
  public void setListener(AdLoader.Listener listener) {
    this.listener = listener;
  }

  @Override
  public boolean load(Context ctx, AdResponseData data) {
    Iterator iterator = this.factories.iterator();

    while(iterator.hasNext()) {
      AdAdapter.Factory factory;
      // The first factory whose canHandle accepts the data wins, and later ones are not asked.
      // With no match, or an empty list, nothing is created and false is returned.
      if ((factory = (AdAdapter.Factory)iterator.next()).canHandle(data)) {
        AdAdapter adapter = factory.create();
        this.current = adapter;
        // The callback is stored before load runs, so even a result delivered synchronously from
        // inside load passes the callback's current check.
        MediatedAdCallback callback = this.createCallback(this.current);
        this.currentCallback = callback;
        this.current.load(ctx, callback, data);
        return true;
      }
    }

    return false;
  }

  private MediatedAdCallback createCallback(AdAdapter loader) {
    return new MediatedAdCallback(this, loader);
  }

  @Override
  public void onError(AdErrorCode error) {
    if (this.listener != null) {
      this.listener.onFailed(error);
    }

  }

  @Override
  public void cancelCurrent() {
    if (this.current != null) {
      this.current.destroy();
      this.current = null;
      this.currentCallback = null;
    }
  }

  @Override
  public void cancelPending() {
    if (this.pending != null) {
      this.pending.destroy();
      this.pending = null;
      this.pendingCallback = null;
    }
  }

  @Override
  public void cancelLoad() {
    this.cancelCurrent();
  }
}
