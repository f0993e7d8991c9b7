package p.haeg.mediation;

import android.os.Message;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.Nullable;

/**
 * Stands between an ad's WebView and the chrome client its network set, which keeps getting the
 * calls; the bridge puts the original back with getOriginalClient when it lets the view go.
 */
public class ChromeClientWrapper extends WebChromeClient {

    @Nullable
    private WebChromeClient original;
    @Nullable
    private ResultListener listener;

    public ChromeClientWrapper(@Nullable WebChromeClient original, @Nullable ResultListener listener) {
        this.original = original;
        this.listener = listener;
    }

    @Nullable
    public WebChromeClient getOriginalClient() {
        return original;
    }

    /** Drops the original client and the listener. */
    public void release() {
        original = null;
        listener = null;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (original != null) original.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return original != null && original.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return original != null && original.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return original != null && original.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onCloseWindow(WebView window) {
        if (original != null) original.onCloseWindow(window);
    }
}
