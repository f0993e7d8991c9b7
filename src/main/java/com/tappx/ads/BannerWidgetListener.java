/*
 * Forwards TappxWebView events to the Listener that the owning BannerController holds, reading it
 * again on each callback and doing nothing when none is set. Page-ready reports a load with the
 * controller's banner, dismiss is reported as a load failure, and a click as a click.
 */
package com.tappx.ads;

public final class BannerWidgetListener implements TappxWebView.WebViewListener {

    public final BannerController owner;

    public BannerWidgetListener(BannerController owner) {
        this.owner = owner;
    }

    @Override
    public final void onPageReady() {
        Logger2.debug("EO6JnLxOUsi6kIdAfPMA//Kib626NzkhHKkXIfYGxxc");
        BannerController owner = this.owner;
        if (BannerController.getListener(owner) != null) {
            BannerController.getListener(owner).onLoaded(BannerController.getBanner(owner));
        }
    }

    @Override
    public final void onDismiss() {
        Logger2.debug("xhf99ytwwl8bVeOsPAy3pg");
        BannerController owner = this.owner;
        if (BannerController.getListener(owner) != null) {
            // A dismiss is reported as a failed load.
            BannerController.getListener(owner).onLoadFailed();
        }
    }

    @Override
    public final void onClick() {
        BannerController owner = this.owner;
        if (BannerController.getListener(owner) != null) {
            BannerController.getListener(owner).onClicked();
        }
    }

}
