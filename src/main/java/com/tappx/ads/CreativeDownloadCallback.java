/*
 * Finishes an AdCreativeParser result after a media download by checking the creative cache again.
 */
package com.tappx.ads;

public final class CreativeDownloadCallback implements DownloadCallback {

  @Override
  public final void onDownloaded(boolean success) {
    // A successful download is not enough on its own: the media URL must now be in the cache,
    // which also sets the result's local path. Otherwise the listener gets null.
    if (success && AdCreativeParser.canRetry(this.owner, this.response)) {
      AdCreativeParser.getListener(this.owner).onCreativeParsed(this.response);
    } else {
      Logger2.log("Could not download", new Object[0]);
      AdCreativeParser.getListener(this.owner).onCreativeParsed(null);
    }
  }

  public final AdCreativeParser owner;
  public final AdResult3 response;

  public CreativeDownloadCallback(AdCreativeParser owner, AdResult3 response) {
    this.owner = owner;
    this.response = response;
  }
}
