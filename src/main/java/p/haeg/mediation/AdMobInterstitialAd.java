/*
 * Wraps a loaded interstitial ad, held weakly, and answers identity queries (ad id, label, unit
 * id, creative id, size) from the payload and config. extractData and getLabel each cache their
 * result in cachedAdId and cachedValue, and reuse it once it is non-empty. onAdLoaded clears the
 * label cache, reads the label again through the JSON metadata reader, and replaces the cached id
 * with the payload's network key. releaseResources nulls both caches and clears the payload.
 */
package p.haeg.mediation;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class AdMobInterstitialAd extends AbstractAdViewHolder {

    public final AdPayload2 adData;
    /**
     * May be null, in which case extractData and getLabel skip every lookup and return only what
     * is cached.
     */
    public final InterstitialConfig6 adConfig;

    /**
     * Label read from JSON metadata by getLabel; onAdLoaded and releaseResources reset it.
     */
    public String cachedValue;
    public String cachedAdId;

    @Override
    public void releaseResources() {
        super.releaseResources();
        cachedAdId = null;
        cachedValue = null;
        adData.clear();
    }

    @Nullable
    @Override
    public AdDataHolder getDataHolder() {
        return null;
    }


    @Override
    @Nullable
    public String extractData(@Nullable Object mediatedAd) {
        // A non-empty cached id is returned without consulting the config again, as is any value
        // when no config was registered.
        if (!TextUtils.isEmpty(cachedAdId) || adConfig == null) {
            return cachedAdId;
        }
        // Prefers the weakly held ad and falls back to mediatedAd once that referent has been
        // collected.
        Object ref = getAdViewRef().get() != null ? getAdViewRef().get() : mediatedAd;
        final String placementKey = adConfig.findCid(ref, getMediationSdk(), AdFormat.INTERSTITIAL);
        // Only a found key updates the cache; otherwise the earlier null or empty cachedAdId is
        // returned unchanged.
        if (placementKey != null) {
            cachedAdId = extractByRegex(placementKey);
        }

        return cachedAdId;
    }

    /**
     * Returns the value after '=' in the first match of the configured pattern, or null if none.
     */
    @Nullable
    public final String extractByRegex(@NonNull String placementKey) {
        // The pattern is compiled on every call from the config's current regex.
        Pattern pattern = Pattern.compile(adConfig.getCidConfig().getReg());

        int retryCount = 0;
        int maxRetries = 10;

        // Each pass builds a fresh matcher over the same input, so a miss repeats identically;
        // with retryCount starting at 0 and the test being <= 10, a non-matching key is tried 11
        // times before null is returned.
        while (retryCount <= maxRetries) {
            Matcher finder = pattern.matcher(placementKey);
            if (!finder.find()) {
                retryCount++;
            } else {
                Matcher matcher = pattern.matcher(placementKey);
                if (matcher.find()) {
                    String result = matcher.group(0);
                    if (result != null) {
                        // The text between the first and second '=' is returned: a match "a=b=c"
                        // gives "b". A match with nothing after '=' leaves split with one element,
                        // and index 1 throws ArrayIndexOutOfBoundsException.
                        return result.split("=")[1];
                    }
                }
                break;
            }
        }

        return null;
    }

    public AdMobInterstitialAd(Object ad, AdPayload2 adData, InterstitialConfig6 adConfig) {
        setAdViewRef(new WeakReference<>(ad));
        this.adData = adData;
        this.adConfig = adConfig;
        initState();
    }

    public final void initState() {

    }

    @Override
    public void prepare() {

    }

    @Nullable
    @Override
    public String getLabel() {
        if (!TextUtils.isEmpty(cachedValue) || adConfig == null) {
            return cachedValue;
        }

        JSONObject params = MetadataReader.readJson(ReflectionId.ADMOB_INTERSTITIAL_JSON, getAdViewRef().get(),
                adConfig.getJsonConfig().getMe(),
                adConfig.getJsonConfig().getKeys(),
                adConfig.getJsonConfig().getActualMd(adData.getSdk(), AdFormat.INTERSTITIAL));
        // A failed read returns null and leaves cachedValue as it was, so the next call reads
        // again.
        if (params == null) {
            return null;
        }
        // optString falls back to null when the key is absent, so nothing is cached and a later
        // call tries again.
        cachedValue = params.optString(adConfig.getJsonConfig().getValue(), null);
        return cachedValue;
    }

    @NonNull
    @Override
    public AdSdk getAdNetworkSdk() {
        return AdSdk.ADMOB;
    }

    @Nullable
    @Override
    public String getTitle() {
        return null;
    }


    @NonNull
    @Override
    public String getAdUnitId() {
        return adData.getPlacementName();
    }

    @Nullable
    @Override
    public String getCreativeId() {
        return adData.getCreativeId();
    }

    @Override
    public AdSize2 getAdSize() {
        return adData.getSizeOrDefault(AdFormat.INTERSTITIAL);
    }

    @NonNull
    @Override
    public AdSdk getMediationSdk() {
        return adData.getSdk();
    }

    @Override
    public void onAdLoaded(@Nullable Object mediatedAd) {
        // clearing the previously cached value before reading it again
        cachedValue = null;
        // Called only for its effect on cachedValue; the return value is discarded.
        getLabel();
        // Overwrites any id found by the regex path, so extractData later returns this key
        // whenever it is non-empty.
        cachedAdId = adData.resolveNetworkKey(getMediationSdk(), getAdNetworkSdk());
    }
}
