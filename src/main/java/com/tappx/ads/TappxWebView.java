/*
 * WebView for HTML ad creatives: JavaScript on, transparent background, a click-tracking
 * WebViewClient and touch listener, and a WebViewBridge wired to this view's bridge listener.
 * Static accessors let those helper classes read the listener, default listener, bridge and
 * click-pending flag, and set that flag. loadHtml renders markup with no base URL, and attachView
 * moves the view into a container at a given size.
 */
package com.tappx.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class TappxWebView extends BaseWebView {
  private boolean clickPending;
  private final WebViewBridge bridge;
  private TappxWebView.WebViewListener listener;

  public static boolean setClickPending(TappxWebView view, boolean pending) {
    view.clickPending = pending;
    return pending;
  }

  public static TappxWebView.WebViewListener getListener(TappxWebView view) {
    return view.listener;
  }

  public static WebViewBridge getBridge(TappxWebView view) {
    return view.bridge;
  }

  public static TappxWebView.WebViewListener getDefaultListener(TappxWebView view) {
    return view.defaultListener;
  }

  public static boolean isClickPending(TappxWebView view) {
    return view.clickPending;
  }

  /**
   * Field initializers run before the constructor body, so this listener already exists when the
   * bridge is wired to it.
   */
  private final WebViewBridgeListener bridgeListener = new WebViewBridgeListener(this);
  private TappxWebView.WebViewListener defaultListener = new DefaultWebListener(this);

  public void loadHtml(String html) {
    // A null base URL and a null history URL; the markup is decoded as UTF-8.
    this.loadDataWithBaseURL((String)null, html, "text/html", "utf-8", (String)null);
  }

  public TappxWebView(Context context, boolean disableSwipes) {
    super(context);
    // Passing false disables scrolling and zoom now; passing true leaves them at their defaults.
    if (!disableSwipes) {
      this.disableScrollingAndZoom();
    }

    this.getSettings().setJavaScriptEnabled(true);
    this.initialize(true);
    // Colour 0 is fully transparent, so the host layout shows through where the page draws
    // nothing.
    this.setBackgroundColor(0);
    this.bridge = new WebViewBridge();
    this.bridge.listener = this.bridgeListener;
    this.setWebViewClient(new ClickWebViewClient(this));
    this.setOnTouchListener(new ViewTouchListener(this, 4));
  }

  public void disableScrollingAndZoom() {
    this.setHorizontalScrollBarEnabled(false);
    this.setHorizontalScrollbarOverlay(false);
    this.setVerticalScrollBarEnabled(false);
    this.setVerticalScrollbarOverlay(false);
    this.getSettings().setSupportZoom(false);
  }

  public void setListener(TappxWebView.WebViewListener listener) {
    this.listener = listener;
  }

  /** An inline banner sits in the app's content: its page neither scrolls nor zooms. */
  public void setInlineMode() {
    this.disableScrollingAndZoom();
  }

  /** Puts the view into the container (a ViewGroup) at the spec's size. */
  public void attachView(View container, LayoutSpec spec) {
    // A View may have only one parent and addView throws IllegalStateException otherwise, so the
    // view is first removed from any current parent; the container must be a ViewGroup or the cast
    // throws.
    ViewUtils.removeFromParent(this);
    ((ViewGroup) container).addView(this, new ViewGroup.LayoutParams(spec.width, spec.height));
  }

  public interface WebViewListener {
    void onPageReady();

    void onDismiss();

    void onClick();
  }
}
