// Stand-in for the Unity Ads SDK (com.unity3d.ads:unity-ads): only the members the ad-quality code calls; it loads no ad.
package com.unity3d.services.ads.video;

import android.content.Context;
import android.widget.VideoView;

public class VideoPlayerView extends VideoView {
    private float volume = 1f;

    public VideoPlayerView(Context context) {
        super(context);
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }
}
