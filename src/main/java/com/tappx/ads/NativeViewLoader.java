/*
 * Picks the first factory in its list that can handle an AdResponseData, creates a BaseLoader from
 * it and shows it with a ViewLoadCallback, making that pair the current one. A second, pending
 * pair is set only through the static setters; cancelPending removes its view from the parent and
 * destroys it. cancelCurrent and cancelLoad destroy the current loader and drop its callback, and
 * onError forwards errors to the listener when one is set.
 */
package com.tappx.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.lang.ref.Reference;
import java.util.Iterator;
import java.util.List;

public class NativeViewLoader extends BaseController implements ViewAdLoader {
  public static BaseLoader setCurrent(NativeViewLoader loader, BaseLoader adapter) {
    loader.current = adapter;
    return adapter;
  }

  public static ViewAdLoader.Listener getListener(NativeViewLoader loader) {
    return loader.listener;
  }

  public static BaseLoader setPending(NativeViewLoader loader, BaseLoader adapter) {
    loader.pending = adapter;
    return adapter;
  }

  public static ViewLoadCallback getCurrentCallback(NativeViewLoader loader) {
    return loader.currentCallback;
  }

  public static ViewLoadCallback setCurrentCallback(NativeViewLoader loader, ViewLoadCallback callback) {
    loader.currentCallback = callback;
    return callback;
  }

  public static ViewLoadCallback setPendingCallback(NativeViewLoader loader, ViewLoadCallback callback) {
    loader.pendingCallback = callback;
    return callback;
  }

  public static ViewLoadCallback getPendingCallback(NativeViewLoader loader) {
    return loader.pendingCallback;
  }

  /**
   * Raw list; every element must be a BaseLoader.Factory, or the cast during load throws
   * ClassCastException.
   */
  private final List factories;
  private BaseLoader current;
  private BaseLoader pending;
  private ViewLoadCallback currentCallback;
  private ViewLoadCallback pendingCallback;
  private ViewAdLoader.Listener listener;

  public NativeViewLoader(List loaders) {
    this.factories = loaders;
  }

  @Override
  public void setListener(ViewAdLoader.Listener listener) {
    this.listener = listener;
  }

  @Override
  public boolean load(Context context, AdResponseData data) {
    // List order is priority order: the first factory whose canHandle returns true wins and the
    // rest are not asked.
    Iterator iterator = this.factories.iterator();

    while(iterator.hasNext()) {
      BaseLoader.Factory factory;
      if ((factory = (BaseLoader.Factory)iterator.next()).canHandle(data)) {
        BaseLoader adapter = factory.create();
        this.current = adapter;
        ViewLoadCallback callback = this.createCallback(this.current);
        this.currentCallback = callback;
        // The fields are set before show so callbacks fired during or after show see this loader
        // and callback as the current ones.
        this.current.show(context, callback, data);
        return true;
      }
    }

    // No factory handled the data: current state is left as it was and the caller learns that
    // nothing was shown.
    return false;
  }

  private ViewLoadCallback createCallback(BaseLoader loader) {
    return new ViewLoadCallback(this, loader);
  }

  @Override
  public void onError(AdErrorCode error) {
    if (this.listener != null) {
      this.listener.onFailed(error);
    }

  }

  private void detachView(View view) {
    ViewParent parent;
    // Only a ViewGroup parent can remove the view; a view with no parent, or another kind of
    // parent, is left alone.
    if ((parent = view.getParent()) instanceof ViewGroup) {
      ((ViewGroup)parent).removeView(view);
    }

  }

  @Override
  public void cancelPending() {
    if (this.pending != null) {
      // Expects pendingCallback to be set whenever pending is; the view is read through a
      // reference that may be null or already cleared, and then no detach is done.
      Reference viewRef = this.pendingCallback.viewRef;
      View view;
      if (viewRef != null) {
        view = (View)viewRef.get();
      } else {
        view = null;
      }

      if (view != null) {
        this.detachView(view);
      }

      // Destroyed after the view is detached, and both fields are cleared so a second call does
      // nothing.
      this.pending.destroy();
      this.pending = null;
      this.pendingCallback = null;
    }
  }

  @Override
  public void cancelLoad() {
    // Only the current loader is cancelled; any pending one stays until cancelPending.
    this.cancelCurrent();
  }

  @Override
  public void cancelCurrent() {
    if (this.current != null) {
      this.current.destroy();
      this.current = null;
      this.currentCallback = null;
    }
  }
}
