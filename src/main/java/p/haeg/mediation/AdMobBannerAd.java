/*
 * Supplies AdMob banner details to the reporting flow: an ad unit label read from the loaded ad's
 * metadata, a creative value pulled out by regex, and size, placement and SDKs from the payload.
 * Both extracted strings are cached in fields. onAdLoaded clears the label cache and reads it
 * again, then seeds the markup cache from the payload's network key before trying extraction.
 * releaseResources detaches a ViewGroup's hierarchy listener, clears the payload and nulls adData,
 * so the getters that read adData must not run after it.
 */
package p.haeg.mediation;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class AdMobBannerAd extends BaseBannerAdapter {

    public final AdMobBannerConfig config;
    public AdPayload2 adData;
    /**
     * Held weakly so this wrapper does not keep the loaded ad alive; getLabel passes
     * contentRef.get(), which is null once the ad has been collected.
     */
    public final WeakReference<Object> contentRef;
    public String cachedMarkup;
    public String cachedAdUnitValue;

    public AdMobBannerAd(Object loadedAd, AdPayload2 bannerAdData, AdMobBannerConfig bannerConfig) {
        contentRef = new WeakReference<>(loadedAd);
        adData = bannerAdData;
        config = bannerConfig;
        initialize();
    }

    public final void initialize() {

    }

    @Override
    public void prepare() {
    }

    @Nullable
    @Override
    public String getLabel() {
        // A null or empty cache counts as absent, so the metadata lookup runs again on each call
        // until it yields a nonempty value.
        if (!TextUtils.isEmpty(cachedAdUnitValue)) {
            return cachedAdUnitValue;
        }
        JSONObject result = MetadataReader.readJson(ReflectionId.ADMOB_BANNER_JSON, contentRef.get(), config.getJsonConfig().getMe(), config.getJsonConfig().getKeys(), config.getJsonConfig().getActualMd(adData.getSdk(), AdFormat.BANNER));
        if (result == null) {
            return null;
        }
        // optString with a null default leaves the cache null when the configured key is missing
        // from the result.
        cachedAdUnitValue = result.optString(config.getJsonConfig().getValue(), null);
        return cachedAdUnitValue;
    }

    @Nullable
    @Override
    public String extractData(@Nullable Object loadedAd) {
        // A nonempty cache wins over extraction, including a value that onAdLoaded seeded from the
        // payload's network key.
        if (!TextUtils.isEmpty(cachedMarkup)) {
            return cachedMarkup;
        }
        String result = config.findCid(loadedAd, getMediationSdk(), AdFormat.BANNER);
        if (result != null) {
            cachedMarkup = extractRegexValue(result);
        }
        return cachedMarkup;
    }

    @Nullable
    public final String extractRegexValue(@NonNull String sourceString) {
        Pattern p = Pattern.compile(config.getCidConfig().getReg());
        Matcher m = p.matcher(sourceString);
        if (m.find() && m.group(0) != null) {
            String result = m.group(0);
            // Keeps the text after the first '=': a match "cid=abc" yields "abc", and "a=b=c"
            // yields only "b"; a match with no '=' makes index [1] throw
            // ArrayIndexOutOfBoundsException.
            return result.split("=")[1];
        }
        return null;
    }


    @NonNull
    @Override
    public AdSdk getAdNetworkSdk() {
        return AdSdk.ADMOB;
    }

    @Nullable
    @Override
    public String getCreativeId() {
        return null;
    }

    @NonNull
    @Override
    public String getAdUnitId() {
        return adData.getPlacementName();
    }

    @Nullable
    @Override
    public String getTitle() {
        return adData.getCreativeId();
    }

    @Nullable
    @Override
    public ViewGroup getAdView() {
        if (adData.getAdRefObject() instanceof ViewGroup) {
            return (ViewGroup) adData.getAdRefObject();
        } else return null;
    }

    @Nullable
    @Override
    public AdDataHolder getDataHolder() {
        return null;
    }

    @Override
    public void reset() {
    }

    @NonNull
    @Override
    public AdSize2 getAdSize() {
        return adData.getSizeOrDefault(AdFormat.BANNER);
    }

    @NonNull
    @Override
    public AdSdk getMediationSdk() {
        return adData.getSdk();
    }

    @Override
    public void onAdLoaded(@Nullable Object loadedAd) {
        // The label cache is cleared first so getLabel reads fresh metadata for this load instead
        // of returning the previous value.
        cachedAdUnitValue = null;
        getLabel();
        // When the payload key is nonempty, the extractData call below returns it at once and the
        // regex never runs.
        cachedMarkup = adData.resolveNetworkKey(getMediationSdk(), getAdNetworkSdk());
        if (loadedAd != null){
            extractData(loadedAd);
        }
    }

    @Override
    public void releaseResources() {
        // Only a ViewGroup has its listener removed and the reference cleared; any other object
        // stays weakly referenced.
        if (contentRef.get() != null && contentRef.get() instanceof ViewGroup) {
            ((ViewGroup) contentRef.get()).setOnHierarchyChangeListener(null);
            contentRef.clear();
        }
        cachedMarkup = null;
        cachedAdUnitValue = null;
        adData.clear();
        adData = null;
    }

    @Override
    public void setActivity(Activity activity) {
        // do nothing
    }

}
