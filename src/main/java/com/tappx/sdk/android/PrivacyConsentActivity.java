package com.tappx.sdk.android;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.tappx.ads.ConsentIntentFactory;
import com.tappx.ads.Settings2;
import com.tappx.ads.SettingsProvider;

/**
 * The SDK's consent prompt: shows the server's HTML, whose buttons call tappx.accept() or
 * tappx.reject(); the answer is kept as the user's.
 */
public class PrivacyConsentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new Answers(), "tappx");
        String html = getIntent().getStringExtra(ConsentIntentFactory.EXTRA_HTML);
        webView.loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "UTF-8", null);
        setContentView(webView);
    }

    public final class Answers {

        @JavascriptInterface
        public void accept() {
            answer(true);
        }

        @JavascriptInterface
        public void reject() {
            answer(false);
        }
    }

    private void answer(boolean accepted) {
        Settings2 settings = SettingsProvider.getInstance(this).createFactory();
        if (accepted) {
            settings.acceptByUser();
        } else {
            settings.rejectByUser();
        }
        // The page's calls come on the WebView's bridge thread.
        runOnUiThread(this::finish);
    }
}
