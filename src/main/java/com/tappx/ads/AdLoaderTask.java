/*
 * Loads one ad in the background and reports it to a listener. The first AdConfig's name goes to
 * the resolver's parseAd with an empty visited-URL list. A non-null result then gets the config's
 * time offset, height, skippable and closable settings. Android calls onPreExecute, then
 * doInBackground, then either onPostExecute or onCancelled. The weakly held listener receives
 * onAdLoaded or onAdFailed.
 */
package com.tappx.ads;

import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AdLoaderTask extends AsyncTask<AdConfig, Void, AdResult3> {

    public interface AdLoadListener {
        void onAdFailed();

        void onAdLoaded(AdResult3 ad);
    }

    private final VastWrapperResolver adFetcher;
    private final IdentifierProvider loadingIndicator;
    /**
     * Held weakly so a pending task does not keep the listener alive; once it is collected,
     * results and cancellations are dropped silently.
     */
    private final WeakReference<AdLoadListener> listenerRef;


    public AdLoaderTask(Context context, VastWrapperResolver fetcher, AdLoadListener listener) {
        this.listenerRef = new WeakReference<>(listener);
        this.loadingIndicator = new IdentifierProvider(context);
        this.adFetcher = fetcher;
    }

    public AdLoaderTask(AdLoadListener listener, BannerAdapter environment, Context context) {
        // Builds the default resolver, whose MediaFileSelector shares the same context and
        // environment.
        this(context, new VastWrapperResolver(context, environment, new MediaFileSelector(context, environment)), listener);
    }

    public AdResult3 loadAd(AdConfig... config) {
        // Only the first config is used and extra ones are ignored; a missing one yields null,
        // which deliverResult turns into onAdFailed.
        if (config == null || config.length == 0 || config[0] == null) {
            return null;
        }
        AdConfig adConfig = config[0];
        // Update max wrapper depth; a negative value keeps the current one
        int maxWrapperDepth = adConfig.getTimeout();
        if (maxWrapperDepth >= 0) {
            adFetcher.maxWrapperDepth = maxWrapperDepth;
        }
        return fetchAd(adConfig);
    }

    private AdResult3 fetchAd(AdConfig config) {
        try {
            String adUrl = config.getName();
            // A fresh list per load, so URLs recorded during one parse never carry over to the
            // next.
            ArrayList<String> visitedUrls = new ArrayList<String>();
            AdResult3 adResult = adFetcher.parseAd(adUrl, visitedUrls);
            if (adResult != null) {
                applyRequestOptions(adResult, config);
            }
            return adResult;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void applyRequestOptions(AdResult3 adResult, AdConfig config) {
        // A time offset already set by the parsed ad wins, and the config's width value only fills
        // a missing one, whereas a non-null config height always overrides.
        if (config.getWidth() != null && adResult.getTimeOffset() == null) {
            adResult.setTimeOffset(formatTime(config.getWidth()));
        }
        if (config.getHeight() != null) {
            adResult.setHeight(config.getHeight());
        }
        adResult.setSkippable(config.isSkippable());
        adResult.setClosable(config.isClosable());
    }

    /**
     * Treats the value as milliseconds and renders hours, minutes and seconds with at least two
     * digits each; for example 3725000 gives 01:02:05, and hours are not wrapped at 24.
     */
    private String formatTime(int width) {
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours((long) width),
                TimeUnit.MILLISECONDS.toMinutes((long) width) % TimeUnit.HOURS.toMinutes(1),
                TimeUnit.MILLISECONDS.toSeconds((long) width) % TimeUnit.MINUTES.toSeconds(1));
    }

    @Override
    public AdResult3 doInBackground(AdConfig... cfg) {
        return loadAd(cfg);
    }

    @Override
    public void onPreExecute() {
        // Runs on the main thread before doInBackground starts.
        loadingIndicator.prepare();
    }

    @Override
    public void onPostExecute(AdResult3 result) {
        deliverResult(result);
    }

    @Override
    public void onCancelled() {
        // A cancelled task reports failure, since AsyncTask skips onPostExecute after
        // cancellation.
        AdLoadListener adLoadListener = (AdLoadListener) this.listenerRef.get();
        if (adLoadListener != null) {
            adLoadListener.onAdFailed();
        }
    }

    public void deliverResult(AdResult3 ad) {
        AdLoadListener adLoadListener = (AdLoadListener) this.listenerRef.get();
        if (adLoadListener != null) {
            if (ad != null) {
                adLoadListener.onAdLoaded(ad);
            } else {
                adLoadListener.onAdFailed();
            }
        }
    }
}
