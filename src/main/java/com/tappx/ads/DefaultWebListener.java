/*
 * Relays page-ready, dismiss and click events from a TappxWebView to the listener set on it, and
 * ignores them when none is set.
 */
package com.tappx.ads;

public final class DefaultWebListener implements TappxWebView.WebViewListener {
  @Override
  public final void onPageReady() {
    if (TappxWebView.getListener(this.owner) != null) {
      TappxWebView.getListener(this.owner).onPageReady();
    }

  }

  @Override
  public final void onDismiss() {
    if (TappxWebView.getListener(this.owner) != null) {
      TappxWebView.getListener(this.owner).onDismiss();
    }

    // release runs on every dismiss, after the listener is told, even when no listener is set.
    this.owner.release();
  }

  @Override
  public final void onClick() {
    if (TappxWebView.getListener(this.owner) != null) {
      TappxWebView.getListener(this.owner).onClick();
    }

  }

  public DefaultWebListener(TappxWebView owner) {
    this.owner = owner;
  }

  public final TappxWebView owner;
}
