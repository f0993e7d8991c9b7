// Stand-in for the myTarget SDK (com.my.target:mytarget-sdk): only the members the ad-quality code calls; it loads no ad.
package com.my.target.nativeads.banners;

import com.my.target.common.models.ImageData;

public class NativeBanner {
    public String getTitle() {
        return null;
    }

    public String getDescription() {
        return null;
    }

    public String getCategory() {
        return null;
    }

    public String getDomain() {
        return null;
    }

    public String getCtaText() {
        return null;
    }

    public boolean hasVideo() {
        return false;
    }

    public ImageData getIcon() {
        return null;
    }

    public ImageData getImage() {
        return null;
    }
}
