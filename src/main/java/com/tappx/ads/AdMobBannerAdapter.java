/*
 * Wraps a Google Mobile Ads AdView behind the BannerAd interface. configure sets a standard size
 * and the unit id, setListener installs an AdMobListener that forwards events to a
 * BaseLoader.Callback together with an on-loaded action, and loadAd sends a default AdRequest. A
 * Throwable in setListener or configure sets a failed flag that nothing resets, after which loadAd
 * only reports INTERNAL_ERROR. Calling setListener before loadAd is what lets those errors reach a
 * callback.
 */
package com.tappx.ads;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdMobBannerAdapter implements BannerAd {
  private BaseLoader.Callback listener;

  public static AdView getAdView(AdMobBannerAdapter adapter) {
    return adapter.adView;
  }

  private boolean failed = false;
  private final AdView adView;

  @Override
  public void setListener(BaseLoader.Callback listener, Runnable onLoadedAction) {
    this.listener = listener;

    try {
      // A null listener also detaches the AdView's listener, so later AdView events go nowhere.
      if (listener == null) {
        this.adView.setAdListener(null);
      } else {
        this.adView.setAdListener(new AdMobListener(this, listener, onLoadedAction));
        return;
      }
    } catch (Throwable e) {
      // Swallowed here but remembered: the next loadAd turns this into an INTERNAL_ERROR report.
      this.failed = true;
    }

  }

  @Override
  public void configure(String adUnitId, int width, int height) {
    try {
      AdSize size = this.findSize(width, height);
      this.adView.setAdSize(size);
      this.adView.setAdUnitId(adUnitId);
    } catch (Throwable e) {
      this.failed = true;
    }

  }

  /**
   * Needs an exact width and height match against the table; for example 123 by 45 matches no
   * entry, so the loop ends and the default BANNER size is used.
   */
  private AdSize findSize(int width, int height) {
    AdSize[] candidates;
    int count = (candidates = sizes).length;

    for(int index = 0; index < count; ++index) {
      AdSize size;
      if ((size = candidates[index]).getWidth() == width && size.getHeight() == height) {
        return size;
      }
    }

    return AdSize.BANNER;
  }

  @Override
  public View getView() {
    return this.adView;
  }

  public AdMobBannerAdapter(Context context) {
    this.adView = new AdView(context);
  }

  @Override
  public void destroy() {
    if (this.adView != null) {
      this.adView.destroy();
    }

  }

  @Override
  public void loadAd() {
    if (!this.failed) {
      try {
        this.adView.loadAd(new AdRequest.Builder().build());
      } catch (Throwable e) {
        // A throw while loading reports INTERNAL_ERROR to the listener.
        if (this.listener != null) {
          this.listener.onFailed(AdErrorCode.INTERNAL_ERROR);
        }
      }
    } else {
      // The earlier failure surfaces here; with no listener set, the load is silently skipped.
      if (this.listener != null) {
        this.listener.onFailed(AdErrorCode.INTERNAL_ERROR);
      }

    }
  }

  /**
   * Candidate standard sizes checked in order by findSize; the first exact match wins.
   */
  private static final AdSize[] sizes;

  static {
    sizes = new AdSize[]{AdSize.BANNER, AdSize.FULL_BANNER, AdSize.LARGE_BANNER, AdSize.LEADERBOARD, AdSize.MEDIUM_RECTANGLE, AdSize.WIDE_SKYSCRAPER};
  }
}
