package p.haeg.mediation;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * The data of an InMobi full-screen ad: its JSON, found in the ad under {@code jsonId} where the
 * configuration's "data" section says ({@link MetadataReader#readJson}, as the Google full-screen
 * holder reads its "tag"), and the id that section's "value" names in it. The JSON is the ad's
 * content; no section names a network, placement or extras field, so those stay null.
 */
public class AdReporter implements AdDataHolder<Object> {

    public final InMobiConfig config;
    public final AdSdk adSdk;
    public final AdFormat adFormat;
    public final ReflectionId jsonId;
    public JSONObject adJson;
    public WeakReference<Object> adRef;

    public AdReporter(InMobiConfig config, AdSdk adSdk, AdFormat adFormat, ReflectionId jsonId) {
        this.config = config;
        this.adSdk = adSdk;
        this.adFormat = adFormat;
        this.jsonId = jsonId;
    }

    /** Reads the ad behind the reference (once per ad). */
    public void setAdReference(@NonNull WeakReference<Object> adRef) {
        this.adRef = adRef;
        extractData(adRef);
    }

    /** Reads the ad last referenced, if it was not read yet. */
    public void load() {
        if (adRef != null) extractData(adRef);
    }

    @Override
    public void extractData(@NonNull WeakReference<Object> adView) {
        if (adJson != null || config == null || config.getStringDetails() == null) return;
        adJson = MetadataReader.readJson(jsonId, adView.get(),
                config.getStringDetails().getMe(),
                config.getStringDetails().getKeys(),
                config.getStringDetails().getActualMd(adSdk, adFormat));
    }

    @Nullable
    @Override
    public Object getData() {
        return adJson;
    }

    @Nullable
    public String getAdContent() {
        return adJson == null ? null : adJson.toString();
    }

    /** The id field the "data" section's "value" names; null before a read or without one. */
    @Nullable
    public String getAdId() {
        if (adJson == null || config.getStringDetails() == null || TextUtils.isEmpty(config.getStringDetails().getValue())) {
            return null;
        }
        String id = adJson.optString(config.getStringDetails().getValue());
        return TextUtils.isEmpty(id) ? null : id;
    }

    @Nullable
    public String getCreativeId() {
        return getAdId();
    }

    @Nullable
    public String getAdNetwork() {
        return null;
    }

    @Nullable
    public String getPlacement() {
        return null;
    }

    @Nullable
    public String getAdExtras() {
        return null;
    }

    @Override
    public void release() {
        adJson = null;
        adRef = null;
    }
}
