/*
 * Receives the page's messages on the bridge's message port and passes each non-empty one other
 * than "ge_response" to the session's handleEntries on a background thread.
 */
package p.haeg.mediation;

import android.webkit.WebMessage;
import android.webkit.WebMessagePort;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

public class WebMessageListener extends WebMessagePort.WebMessageCallback {

    private final AdWebBridge bridge;

    public WebMessageListener(AdWebBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onMessage(final WebMessagePort port, final WebMessage message) {
        try {
            // Null, empty and "ge_response" messages are dropped. Exceptions are swallowed so that
            // none reach the port's handler.
            if (message == null || WebViewFinder.isNullOrEmpty(message.getData())
                || message.getData().equalsIgnoreCase("ge_response")) {
                return;
            }
            String data = message.getData();

            ThreadManager.getInstance().executeInBackground(
                new CallableTask(() -> notifyLocation(data))
            );
        } catch (Exception ignored) {
        }
    }

    /**
     * Reads the session and webView when the task runs, so a released bridge makes this do
     * nothing.
     */
    private void notifyLocation(String msg) {
        if (bridge.session != null) {
            bridge.session.handleEntries(new WeakReference<WebView>(bridge.webView), msg);
        }
    }
}
