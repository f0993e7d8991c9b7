package com.garlano.ituner.preference;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.preference.PreferenceDialogFragmentCompat;

import com.garlano.itunerlib.R;

/**
 * Dialog of a {@link WebViewPreference}: loads the preference's url in the dialog's web view and
 * shows the progress bar until the page has finished loading.
 */
public class WebViewPreferenceDialogFragmentCompat extends PreferenceDialogFragmentCompat {

    public static WebViewPreferenceDialogFragmentCompat newInstance(String key) {
        final WebViewPreferenceDialogFragmentCompat fragment = new WebViewPreferenceDialogFragmentCompat();
        final Bundle b = new Bundle(1);
        b.putString(ARG_KEY, key);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        final ProgressBar progressBar = view.findViewById(R.id.progress_bar);
        final WebView webView = view.findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        final String url = ((WebViewPreference) getPreference()).getURL();
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
    }
}
