/*
 * Decides, for each URL a TappxWebView tries to load, whether a handler claims it, whether it
 * opens outside the view as a user click, or whether the WebView loads it itself.
 */
package com.tappx.ads;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class ClickWebViewClient extends WebViewClient {
  public final UrlActionHandler urlHandler = new UrlActionHandler();

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url) {
    TappxWebView.WebViewListener defaultListener = TappxWebView.getDefaultListener(this.owner);
    // URLs the handler claims are consumed first, before any click check.
    if (this.urlHandler.handleUrl(url, defaultListener)) {
      return true;
    } else if (TappxWebView.isClickPending(this.owner)) {
      // The flag is cleared before the launch so it does not survive a failed start, and only a
      // click marked pending opens externally.
      TappxWebView.setClickPending(this.owner, false);
      Intent intent = new Intent();
      intent.setAction("android.intent.action.VIEW");
      intent.setData(Uri.parse(url));
      intent.addFlags(268435456);

      try {
        this.owner.getContext().startActivity(intent);
        if (TappxWebView.getListener(this.owner) != null) {
          TappxWebView.getListener(this.owner).onClick();
        }

        return true;
      } catch (ActivityNotFoundException e) {
        MraidLog.logConfig("No activity found to handle this URL " + url);
        // With no app to open the URL, returning false lets the WebView load it itself.
        return false;
      }
    } else {
      return false;
    }
  }

  public ClickWebViewClient(TappxWebView owner) {
    this.owner = owner;
  }

  public final TappxWebView owner;
}
