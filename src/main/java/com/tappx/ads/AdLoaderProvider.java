package com.tappx.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the public ad types their loaders, which ask the ad server through the request manager.
 */
public final class AdLoaderProvider {

    private static volatile AdLoaderProvider instance;

    private final Context context;

    private AdLoaderProvider(Context context) {
        this.context = context;
    }

    public static AdLoaderProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (AdLoaderProvider.class) {
                if (instance == null) {
                    instance = new AdLoaderProvider(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * The interstitial's loader: the waterfall over the server's answer, whose mediated AdMob
     * units (AdData2) InterstitialAdapter2 loads.
     */
    public AdLoader4 getAdLoader() {
        List<AdPresenter.RendererCandidate> candidates = new ArrayList<>();
        candidates.add(new InterstitialAdapter2.Factory(new AdContext(context), new AdConfig4()));
        return new AdPlaybackController(candidates);
    }

    public AdLoader3 createLoader() {
        return new AdLoader3(StorageProvider.getInstance(context).getRequestManager(),
                new RequestCache(), new RequestBuilder(context), new Scheduler3(context));
    }
}
