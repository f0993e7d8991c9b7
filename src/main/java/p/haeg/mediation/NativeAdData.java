/*
 * Pulls a CampaignEx out of a loaded native ad and caches what later calls read from it: HTML
 * markup, creative id, request id and a JSON form of the campaign. extractData fills these fields,
 * the getters return them, getMediaType inspects the JSON, and clearData empties everything so
 * that a new campaign can be bound.
 */
package p.haeg.mediation;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.mbridge.msdk.foundation.entity.CampaignEx;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class NativeAdData extends AdDataProcessor<Object> {

    public final BaseAdNetworkConfig context;
    public final AdSdk sdk;
    public final AdFormat format;
    public final ReflectionId loader;

    public CampaignEx campaign;
    public JSONObject data;
    public String requestId;
    public String adId;
    public String adHtml;

    public NativeAdData(BaseAdNetworkConfig context, AdSdk sdk, AdFormat format, ReflectionId loader) {
        this.context = context;
        this.sdk = sdk;
        this.format = format;
        this.loader = loader;
    }

    @Override
    public void init() {
    }

    @Override
    public void extractData(@NonNull WeakReference<Object> ref) {
        // Binding happens once; later references are ignored until clearData() clears campaign.
        if (campaign != null) return;
        // Without the CampaignEx class present, the method returns before touching any field.
        if (!AppUtils.classExists("com.mbridge.msdk.foundation.entity.CampaignEx")) {
            return;
        }
        if (ref.get() instanceof CampaignEx) {
            campaign = (CampaignEx) ref.get();
        } else {
            // Searches the object for a CampaignEx by reflection; the depth is the configured
            // value minus two but at least five, so 9 gives 7 and 4 gives 5. A failed search
            // leaves campaign null, so a later call can try again.
            campaign = ReflectionHelper.findInstance(loader, CampaignEx.class, ref.get(), Math.max(context.getDetails().getActualMd(sdk, format) - 2, 5));
            if (campaign == null) {
                return;
            }
        }
        adHtml = campaign.getAdHtml();
        // A creative id of 0 falls back to the campaign's own id; any other value is turned into
        // text, so 123 becomes the string 123.
        if (campaign.getCreativeId() == 0) {
            adId = campaign.getId();
        } else {
            adId = String.valueOf(campaign.getCreativeId());
        }
        requestId = campaign.getRequestId();
        // This JSON copy is what getData returns and what getMediaType inspects.
        data = JsonUtils.toJsonObject(campaign, new CreativeIdExclusion());
    }

    @Override
    @NonNull
    public AdMediaType getMediaType() {
        if (data == null) {
            return AdMediaType.UNKNOWN;
        }
        // Only the presence of the nativeVideoTracking key marks video; a missing key or no data
        // at all gives UNKNOWN.
        if (data.has("nativeVideoTracking")) {
            return AdMediaType.VIDEO;
        }
        return AdMediaType.UNKNOWN;
    }

    @Nullable
    public String getRequestId() {
        return requestId;
    }

    @Override
    public void clearData() {
        campaign = null;
        data = null;
        requestId = null;
        adId = null;
        adHtml = null;
    }

    @Override
    public Object getData() {
        return data;
    }

    @NonNull
    @Override
    public String getCreativeId() {
        // Null and empty ids both come back as an empty string, so callers never receive null.
        return TextUtils.isEmpty(adId) ? "" : adId;
    }

    @Nullable
    @Override
    public String getMarkup() {
        return adHtml;
    }

}
