package com.tappx.ads;

public interface DownloadCallback {
    void onDownloaded(boolean success);
}
