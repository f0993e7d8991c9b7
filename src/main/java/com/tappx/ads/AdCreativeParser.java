/*
 * Loads an ad config on a background task and hands the resulting AdResult3 to one
 * AdParseListener, pointing the result at a locally cached copy of its media when one exists.
 * parse starts an AdLoaderTask and records the listener, and the task reports back through
 * onAdLoaded or onAdFailed, both of which throw if parse has not set the listener first. With
 * retry allowed and the media URL not cached, a FileDownloader fetch with a
 * CreativeDownloadCallback takes over delivery; in every other case the result, or null on
 * failure, goes straight to the listener.
 */
package com.tappx.ads;

import android.content.Context;

public class AdCreativeParser implements AdLoaderTask.AdLoadListener {
  public static AdParseListener getListener(AdCreativeParser parser) {
    return parser.listener;
  }

  /**
   * Exposes the private cache lookup so other classes, such as the download callback, can re-check
   * the cache and set the local path.
   */
  public static boolean canRetry(AdCreativeParser parser, AdResult3 result) {
    return parser.tryResolveCache(result);
  }

  private final boolean allowRetry;
  private AdLoaderTask loader;
  private AdParseListener listener;

  public AdCreativeParser(Context context, boolean allowRetryOnError) {
    this.allowRetry = allowRetryOnError;
    CreativeCache.initialize(context);
  }

  public void parse(AdConfig config, AdParseListener listener, Context context) {
    // The loader field is set here and never cleared in this class, so only the first parse call
    // starts a task; later calls are ignored and keep the first listener.
    if (this.loader == null) {
      this.listener = listener;
      AdLoaderTask creativeLoader = this.loader = new AdLoaderTask(this, new BannerAdapter(context), context.getApplicationContext());

      try {
        // If starting the task throws, the listener still gets exactly one answer, null, so
        // callers are not left waiting.
        AsyncTaskHelper.execute(creativeLoader, new AdConfig[]{config});
      } catch (Exception e) {
        Logger2.log("Could not parse creative", new Object[0]);
        this.listener.onCreativeParsed(null);
      }
    }

  }

  @Override
  public void onAdLoaded(AdResult3 result) {
    if (this.listener == null) {
      throw new IllegalStateException();
    } else if (this.allowRetry && !this.tryResolveCache(result)) {
      CreativeDownloadCallback callback = new CreativeDownloadCallback(this, result);
      // In this branch nothing is delivered here; the callback, holding this parser and the
      // result, is left to report once the download finishes.
      FileDownloader.download(result.getMediaUrl(), callback);
    } else {
      this.listener.onCreativeParsed(result);
    }
  }

  @Override
  public void onAdFailed() {
    AdParseListener parseListener = this.listener;
    if (parseListener == null) {
      throw new IllegalStateException();
    } else {
      parseListener.onCreativeParsed((AdResult3)null);
    }
  }

  /**
   * Returns true and fills in the local path only when the cache already holds the media URL, so a
   * hit needs no download.
   */
  private boolean tryResolveCache(AdResult3 result) {
    String mediaUrl = result.getMediaUrl();
    if (CreativeCache.contains(mediaUrl)) {
      result.setLocalPath(CreativeCache.getPath(mediaUrl));
      return true;
    }

    return false;
  }

  public interface AdParseListener {
    void onCreativeParsed(AdResult3 result);
  }
}
