/*
 * Adapts a Google Ad Manager banner and caches its creative id in cachedAdId. extractData returns
 * the cache when it is non-empty. Otherwise it asks GamAdConfig for a raw cid string in the given
 * object and keeps the value after "=" in the first match of the configured regex. onAdLoaded
 * fills the JSON holder from the weak ad reference and overwrites the cache with the key the spec
 * resolves for the mediation and network SDKs. releaseResources empties the cache.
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

public class GamBannerAdapter3 extends BaseBannerAdapter {

    public final WeakReference<Object> adRef;
    public final AdPayload2 adSpec;
    public final GamBannerData gamHolder;
    public final GamAdConfig gamConfig;
    /**
     * Set by extractData or onAdLoaded, and cleared in releaseResources.
     */
    public String cachedAdId;

    @Override
    public @NonNull String extractData(@Nullable Object obj) {
        // A non-empty cached value skips the config lookup, so the lookup repeats only until a
        // non-empty id is stored.
        if (!TextUtils.isEmpty(cachedAdId)) return cachedAdId;
        String adId = gamConfig.findCid(obj, getMediationSdk(), AdFormat.BANNER);
        // When findCid returns null the cache keeps its old value; when the regex finds nothing,
        // the cache becomes null.
        if (adId != null) cachedAdId = extractAdId(adId);
        return cachedAdId;
    }

    @Override
    public @Nullable AdDataHolder<?> getDataHolder() {
        return gamHolder;
    }

    public final @Nullable String extractAdId(@NonNull String adId) {
        // The pattern is compiled on every call from the cid config's regex.
        Pattern pattern = Pattern.compile(gamConfig.getCidConfig().getReg());
        Matcher matcher = pattern.matcher(adId);
        String match = null;
        if (matcher.find() && matcher.group(0) != null) {
            // Keeps the text after the first "=" of the match; for example "crid=abc123" gives
            // "abc123", and "crid=a=b" gives only "a", because index 1 of the split holds just the
            // second piece.
            match = matcher.group(0).split("=")[1];
        }
        return match;
    }

    @Override
    public void setActivity(Activity activity) {}

    @Override
    public void reset() {}

    @Override
    public @Nullable String getLabel() {
        // The label is the holder's extracted data.
        return (gamHolder == null) ? null : gamHolder.getData();
    }

    @Override
    public @NonNull AdSdk getAdNetworkSdk() {
        return AdSdk.GAM;
    }

    @Override
    public @Nullable String getTitle() {
        return null;
    }

    @Override
    public @NonNull String getAdUnitId() {
        return adSpec.getPlacementName();
    }

    @Override
    public @Nullable String getCreativeId() {
        return adSpec.getCreativeId();
    }

    @Override
    public @Nullable ViewGroup getAdView() {
        return adSpec.getAdRefObject() instanceof ViewGroup ? (ViewGroup) adSpec.getAdRefObject() : null;
    }

    @Override
    public void prepare() {}

    @Override
    public @NonNull AdSize2 getAdSize() {
        return adSpec.getSizeOrDefault(AdFormat.BANNER);
    }

    @Override
    public @NonNull AdSdk getMediationSdk() {
        return adSpec.getSdk();
    }

    @Override
    public void onAdLoaded(@Nullable Object adInstance) {
        if (gamHolder != null) gamHolder.extractData(adRef);
        // Replaces any id cached earlier by extractData, so after a load extractData returns this
        // resolved key whenever it is non-empty.
        cachedAdId = adSpec.resolveNetworkKey(getMediationSdk(), getAdNetworkSdk());
    }

    public GamBannerAdapter3(Object ref, AdPayload2 spec, GamAdConfig config) {
        this.adRef = new WeakReference<>(ref);
        this.adSpec = spec;
        this.gamConfig = config;
        this.gamHolder = new GamBannerData(config, spec.getSdk(), AdFormat.BANNER, ReflectionId.GAM_BANNER_JSON);
    }

    @Override
    public void releaseResources() {
        // The listener removal and the reference clearing both happen only when the referent is a
        // ViewGroup; otherwise the weak reference stays set.
        if (adRef.get() != null && adRef.get() instanceof ViewGroup) {
            ViewGroup adView = (ViewGroup) adRef.get();
            adView.setOnHierarchyChangeListener(null);
            adRef.clear();
        }
        // Emptying the cache makes the next extractData call search again.
        cachedAdId = null;
        adSpec.clear();
    }
}
