package p.haeg.mediation;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * The holder of an AdMob full-screen ad (rewarded, rewarded interstitial), as
 * {@link AdMobInterstitialAd} is the interstitial's: the ad's tag is read from the response JSON the
 * ad holds (found under {@code jsonReflectionId} by the configuration's "tag" section), its creative
 * id from the text the configuration's "cid" entries find, by their pattern; the mediation's own
 * network key wins when it has one.
 */
public class AdViewWrapper extends AbstractAdViewHolder {

    public final AdPayload2 adData;
    @Nullable public final AdNetworkConfig7 adConfig;
    public final ReflectionId jsonReflectionId;

    public String cachedLabel;
    public String cachedAdId;

    public AdViewWrapper(Object ad, AdPayload2 adData, @Nullable AdNetworkConfig7 adConfig, ReflectionId jsonReflectionId) {
        setAdViewRef(new WeakReference<>(ad));
        this.adData = adData;
        this.adConfig = adConfig;
        this.jsonReflectionId = jsonReflectionId;
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        cachedLabel = null;
        getLabel();
        cachedAdId = adData.resolveNetworkKey(getMediationSdk(), getAdNetworkSdk());
    }

    @Nullable
    @Override
    public String extractData(@Nullable Object ad) {
        if (!TextUtils.isEmpty(cachedAdId) || adConfig == null) {
            return cachedAdId;
        }
        Object ref = getAdViewRef() != null && getAdViewRef().get() != null ? getAdViewRef().get() : ad;
        String found = adConfig.findCid(ref, getMediationSdk(), format());
        if (found != null) {
            java.util.regex.Matcher matcher = java.util.regex.Pattern.compile(adConfig.getCidConfig().getReg()).matcher(found);
            // The id is the text after '=' in the match ("id=abc" gives "abc"), the match itself without one.
            if (matcher.find()) {
                String match = matcher.group(0);
                int eq = match.indexOf('=');
                cachedAdId = eq >= 0 ? match.substring(eq + 1) : match;
            }
        }
        return cachedAdId;
    }

    @Nullable
    @Override
    public String getLabel() {
        if (!TextUtils.isEmpty(cachedLabel) || adConfig == null) {
            return cachedLabel;
        }
        JSONObject json = MetadataReader.readJson(jsonReflectionId, getAdViewRef() != null ? getAdViewRef().get() : null,
                adConfig.getJsonConfig().getMe(), adConfig.getJsonConfig().getKeys(),
                adConfig.getJsonConfig().getActualMd(adData.getSdk(), format()));
        if (json == null) {
            return null;
        }
        cachedLabel = json.optString(adConfig.getJsonConfig().getValue(), null);
        return cachedLabel;
    }

    @Nullable
    @Override
    public AdDataHolder getDataHolder() {
        return null;
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        cachedAdId = null;
        cachedLabel = null;
        adData.clear();
    }

    /** The ad's format: the payload's. */
    protected AdFormat format() {
        return adData.getFormat();
    }

    @NonNull
    @Override
    public AdSdk getAdNetworkSdk() {
        return AdSdk.ADMOB;
    }

    @NonNull
    @Override
    public AdSdk getMediationSdk() {
        return adData.getSdk();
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
        return adData.getSizeOrDefault(format());
    }
}
