/*
 * Translates Google Mobile Ads banner events into BaseLoader.Callback calls for one
 * AdMobBannerAdapter. Each forwarded call is skipped when no callback was given.
 */
package com.tappx.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class AdMobListener extends AdListener {
  @Override
  public final void onAdLoaded() {
    Logger2.debug("sQBMFfIvnZat9SH496KzHfKib626NzkhHKkXIfYGxxc");
    this.onLoadedAction.run();
    if (this.listener != null) {
      this.listener.onViewReady(AdMobBannerAdapter.getAdView(this.owner));
    }

  }

  @Override
  public final void onAdFailedToLoad(LoadAdError error) {
    Logger2.debug("1HPYA2lkbaNURYCXsP4iRrPA2bcLu2GoZBfTi2x2iws");
    if (this.listener != null) {
      this.listener.onFailed(AdErrorCode.NO_FILL);
    }

  }

  @Override
  public final void onAdClosed() {
    if (this.listener != null) {
      this.listener.onLoaded();
    }

  }

  @Override
  public final void onAdClicked() {
    if (this.listener != null) {
      this.listener.onClicked();
    }

  }

  public AdMobListener(AdMobBannerAdapter owner, BaseLoader.Callback listener, Runnable onLoadedAction) {
    this.owner = owner;
    this.listener = listener;
    this.onLoadedAction = onLoadedAction;
  }

  /**
   * Opened and impression events only reach the base class; nothing is forwarded.
   */
  @Override
  public final void onAdOpened() {
    super.onAdOpened();
  }

  @Override
  public final void onAdImpression() {
    super.onAdImpression();
  }

  public final AdMobBannerAdapter owner;
  public final BaseLoader.Callback listener;
  public final Runnable onLoadedAction;
}
