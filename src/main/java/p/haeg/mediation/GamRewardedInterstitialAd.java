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

/**
 * The holder of a Google (GAM) full-screen ad, rewarded or rewarded interstitial: its creative id
 * by the configuration's "cid" search and pattern, its tag from the ad's JSON (the "tag" section,
 * found under {@code jsonId}); the format is the caller's.
 */
public class GamRewardedInterstitialAd extends AbstractAdViewHolder {

    public final AdPayload2 adData;
    public final AdNetworkConfig7 adConfig;
    public final AdFormat adFormat;
    public final ReflectionId jsonId;

    public String cachedLabel;
    public String cachedAdId;

    public GamRewardedInterstitialAd(Object ad, AdPayload2 adData, AdNetworkConfig7 adConfig, AdFormat adFormat, ReflectionId jsonId) {
        setAdViewRef(new WeakReference<>(ad));
        this.adData = adData;
        this.adConfig = adConfig;
        this.adFormat = adFormat;
        this.jsonId = jsonId;
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        cachedAdId = null;
        cachedLabel = null;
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
        if (!TextUtils.isEmpty(cachedAdId) || adConfig == null) {
            return cachedAdId;
        }
        Object ref = getAdViewRef() != null && getAdViewRef().get() != null ? getAdViewRef().get() : mediatedAd;
        String found = adConfig.findCid(ref, getMediationSdk(), adFormat);
        if (found != null) {
            // The value after '=' in the configured pattern's first match ("cid=abc" gives "abc").
            Matcher matcher = Pattern.compile(adConfig.getCidConfig().getReg()).matcher(found);
            if (matcher.find() && matcher.group(0) != null && matcher.group(0).contains("=")) {
                cachedAdId = matcher.group(0).split("=")[1];
            }
        }
        return cachedAdId;
    }

    @Override
    public void prepare() {
    }

    @Nullable
    @Override
    public String getLabel() {
        if (!TextUtils.isEmpty(cachedLabel) || adConfig == null || getAdViewRef() == null) {
            return cachedLabel;
        }
        JSONObject params = MetadataReader.readJson(jsonId, getAdViewRef().get(),
                adConfig.getJsonConfig().getMe(),
                adConfig.getJsonConfig().getKeys(),
                adConfig.getJsonConfig().getActualMd(adData.getSdk(), adFormat));
        if (params == null) {
            return null;
        }
        cachedLabel = params.optString(adConfig.getJsonConfig().getValue(), null);
        return cachedLabel;
    }

    @NonNull
    @Override
    public AdSdk getAdNetworkSdk() {
        return AdSdk.GAM;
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
        return adData.getSizeOrDefault(adFormat);
    }

    @NonNull
    @Override
    public AdSdk getMediationSdk() {
        return adData.getSdk();
    }

    @Override
    public void onAdLoaded(@Nullable Object mediatedAd) {
        cachedLabel = null;
        getLabel();
        // The id the mediation names for the network wins over one found by the pattern.
        cachedAdId = adData.resolveNetworkKey(getMediationSdk(), getAdNetworkSdk());
    }
}
