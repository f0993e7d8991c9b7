package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * A GAM banner's tag: the banner's JSON, found where the configuration's "tag" section says
 * (field name, keys, depth for the mediation), and its value under that section's key.
 * (GamBannerAdapter3 called it GamAdData, the name of the Google native controller.)
 */
public class GamBannerData implements AdDataHolder<Object> {

    private final GamAdConfig config;
    private final AdSdk sdk;
    private final AdFormat format;
    private final ReflectionId jsonId;
    private String tag;

    public GamBannerData(GamAdConfig config, AdSdk sdk, AdFormat format, ReflectionId jsonId) {
        this.config = config;
        this.sdk = sdk;
        this.format = format;
        this.jsonId = jsonId;
    }

    @Override
    public void extractData(@NonNull WeakReference<Object> adView) {
        if (config == null || adView.get() == null) return;
        JSONObject json = MetadataReader.readJson(jsonId, adView.get(),
                config.getJsonConfig().getMe(),
                config.getJsonConfig().getKeys(),
                config.getJsonConfig().getActualMd(sdk, format));
        tag = json == null ? null : json.optString(config.getJsonConfig().getValue(), null);
    }

    @Nullable
    @Override
    public String getData() {
        return tag;
    }

    @Override
    public void release() {
        tag = null;
    }
}
