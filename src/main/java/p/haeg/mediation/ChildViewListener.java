/*
 * Watches an ad view's children, and when an added child holds a WebView the bridge takes, reports
 * it as loaded and gathers URLs from that child for the bridge's session.
 */
package p.haeg.mediation;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.Set;

public class ChildViewListener implements ViewGroup.OnHierarchyChangeListener {

    private final AdWebBridge bridge;

    public ChildViewListener(AdWebBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        // loadFromView returns true only when a new WebView was taken; the collected URLs go to
        // notifyChildEntries.
        if (bridge.loadFromView(child)) {
            bridge.adCallback.onAdLoaded(bridge.webView);
            ActivityDisplayHelper.collectUrlsAsync(child, 10, this::notifyChildEntries);
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
    }

    private void notifyChildEntries(Set<String> entries) {
        if (bridge.session == null || entries.isEmpty()) {
            return;
        }
        bridge.session.processUrls(new WeakReference<WebView>(bridge.webView), entries);
    }
}
