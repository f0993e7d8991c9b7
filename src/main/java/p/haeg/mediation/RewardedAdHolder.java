package p.haeg.mediation;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The data of an ironSource rewarded ad, read as {@link IronSourceBannerData} reads a banner's:
 * the auction request found in the ad under the configured key (filled with the placement), its
 * URL-encoded "adMarkup" holding the first bid. {@link #getData()} is that bid.
 */
public class RewardedAdHolder implements AdContent<Object> {

    public IronSourceRewardedConfig config;
    public final AdSdk adSdk;
    public final AdFormat adFormat;
    public final String placementKey;
    public WeakReference<Object> adRef;
    public JSONObject bidObject;

    public RewardedAdHolder(IronSourceRewardedConfig config, AdSdk adSdk, AdFormat adFormat, String placementKey) {
        this.config = config;
        this.adSdk = adSdk;
        this.adFormat = adFormat;
        this.placementKey = placementKey;
    }

    public void attachView(WeakReference<Object> ref) {
        adRef = ref;
    }

    /** Reads the attached ad, once. */
    public void load() {
        if (adRef != null) {
            extractData(adRef);
        }
    }

    @Override
    public void extractData(@NonNull WeakReference<Object> ref) {
        if (bidObject != null || config == null) return;
        try {
            String path = String.format(config.getRewardedObjectConfig().getKey(), placementKey);
            DataResult<String> auctionRequest = AdDataProvider.findValue(ReflectionId.IRONSOURCE_REWARDED_OBJECT, ref.get(), path, config.getRewardedObjectConfig().getMd());
            if (auctionRequest == null) return;
            String adMarkup = URLDecoder.decode(new JSONObject(auctionRequest.getValue()).optString("adMarkup"), "utf-8");
            if (TextUtils.isEmpty(adMarkup)) return;
            JSONObject markup = new JSONObject(adMarkup);
            JSONArray seatbidArray = markup.optJSONArray("seatbid");
            JSONObject seatbid = seatbidArray != null ? seatbidArray.optJSONObject(0) : markup.optJSONObject("seatbid");
            JSONArray bids = seatbid == null ? null : seatbid.optJSONArray("bid");
            if (bids != null && bids.length() > 0) {
                bidObject = bids.getJSONObject(0);
            }
        } catch (JSONException | UnsupportedEncodingException | RuntimeException ignored) {
        }
    }

    @Nullable
    @Override
    public Object getData() {
        return bidObject;
    }

    /** The bid's markup ("adm"), empty before a bid is read. */
    @NonNull
    public String getAdMetadata() {
        return bidObject == null ? "" : bidObject.optString("adm");
    }

    /** A rewarded bid is a video (as for the other networks' rewarded ads); unknown before a bid. */
    public AdMediaType getAdType() {
        return bidObject == null ? AdMediaType.UNKNOWN : AdMediaType.VIDEO;
    }

    @Override
    public void release() {
        bidObject = null;
        adRef = null;
    }
}
