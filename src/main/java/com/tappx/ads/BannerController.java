/*
 * Adapts one web-view banner to BannerViewAdapter. createView builds and loads the TappxWebView at
 * most once, wiring its callbacks through a BannerWidgetListener that reports to the registered
 * Listener. bindView forwards layout data to that banner, and destroy detaches and releases it so
 * a later createView builds a new one. Set the listener before createView so a failed build can be
 * reported.
 */
package com.tappx.ads;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class BannerController implements BannerViewAdapter {

    private final Context context;
    private Listener listener;

    private TappxWebView banner;
    /**
     * Holds this controller and reads its listener and banner on each callback, so a listener set
     * later through setListenerRef is still used.
     */
    private TappxWebView.WebViewListener bannerListener = new BannerWidgetListener(this);

    public BannerController(Context context) {
        this.context = context;
    }

    /**
     * Accessors for BannerWidgetListener; both may return null.
     */
    public static Listener getListener(BannerController controller) {
        return controller.listener;
    }

    public static TappxWebView getBanner(BannerController controller) {
        return controller.banner;
    }

    @Override
    public void reset() {
        // No se hace nada
    }

    /**
     * Null params count as disabled; the result goes to the TappxWebView constructor.
     */
    private boolean shouldLoad(LoadParams loadParams) {
        if (loadParams == null) {
            return false;
        }

        return loadParams.isEnabled();
    }

    @Override
    public View createView(PlacementType layout, String content, LoadParams loadParams) {
        Logger2.debug("h0fTNqXwKZ+DG4kdf/GC5w");

        // Solo se crea una vez el widget
        if (banner == null) {
            try {
                banner = new TappxWebView(context, shouldLoad(loadParams));
                banner.setListener(bannerListener);

                if (layout == PlacementType.INLINE || RuntimeFlags.forceInline) {
                    banner.setInlineMode();
                }

                // Content is loaded only on the first build.
                banner.loadHtml(content);
            } catch (Exception ex) {
                // Si falla la creación se devuelve una vista vacía
                LinearLayout fallbackView = new LinearLayout(context);
                if (listener != null) {
                    listener.onLoadFailed();
                }
                // The empty layout is returned so callers still get a non-null view.
                return fallbackView;
            }
        }

        // Repeated calls return the same banner, ignoring the new layout, content and params.
        return banner;
    }

    @Override
    public void bindView(View packageName, LayoutSpec allowBgr) {
        if (banner != null) {
            // Before createView, or after destroy, this does nothing.
            banner.attachView(packageName, allowBgr);
        }
    }

    @Override
    public void setListenerRef(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void destroy() {
        //Libera los recursos en uso.
        if (banner != null) {
            // The listener is cleared first so no callback reaches the controller during or after
            // teardown.
            banner.setListener(null);
            banner.destroy();
            banner = null;
        }
    }

    @Override
    public void setVisibleState(boolean visible) {

    }

}
