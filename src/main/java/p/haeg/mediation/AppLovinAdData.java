package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import org.json.JSONObject;
import java.lang.ref.WeakReference;

/**
 * An AppLovin banner's data (the reader AppLovinBannerAd calls its tracker): the banner's ad JSON,
 * found where the banner config's "tag" section says (field name, keys, depth for the mediation);
 * its tag is the value under that section's key, its id the ad JSON's "ad_id" (as for AppLovin
 * natives, AppLovinDataExtractor).
 */
public class AppLovinAdData implements AdDataHolder<Object> {

    private final AdNetworkConfig9 config;
    private final AdSdk sdk;
    private String adTag;
    private String adId;

    public AppLovinAdData(@Nullable AdNetworkConfig9 config, @NonNull AdSdk sdk) {
        this.config = config;
        this.sdk = sdk;
    }

    @Override
    public void extractData(@NonNull WeakReference<Object> adView) {
        if (config == null || config.getTagConfig() == null || adView.get() == null) return;
        JSONObject json = MetadataReader.readJson(ReflectionId.APPLOVIN_BANNER_JSON, adView.get(),
                config.getTagConfig().getMe(),
                config.getTagConfig().getKeys(),
                config.getTagConfig().getActualMd(sdk, AdFormat.BANNER));
        if (json == null) return;
        adTag = json.optString(config.getTagConfig().getValue(), null);
        adId = json.optString("ad_id", null);
    }

    /** The name AppLovinBannerAd calls on load. */
    public void extractFromAdView(@NonNull WeakReference<Object> adView) {
        extractData(adView);
    }

    @Nullable
    @Override
    public String getData() {
        return adTag;
    }

    @Nullable
    public String getAdTag() {
        return adTag;
    }

    @Nullable
    public String getAdId() {
        return adId;
    }

    /** Nothing polls: stopping or resetting lets go of what was read. */
    public void stopTracking() {
        release();
    }

    public void reset() {
        release();
    }

    @Override
    public void release() {
        adTag = null;
        adId = null;
    }
}
