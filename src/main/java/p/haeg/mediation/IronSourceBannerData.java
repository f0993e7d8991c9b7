/*
 * Pulls the creative id of an IronSource banner out of the auction request JSON reachable from the
 * ad object, keeping the first bid. reset reloads the config that supplies the lookup path, and
 * clearBid empties the bid so the next extractData parses again.
 */
package p.haeg.mediation;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IronSourceBannerData implements AdDataHolder<Object> {

    public IronSourceData ironSourceData;
    public final AdSdk adSdk;
    public final AdFormat adFormat;
    public final String placementKey;
    public String creativeId = null;
    public JSONObject bidObject;

    public IronSourceBannerData(IronSourceData ironSourceData, AdSdk adSdk, AdFormat adFormat, String placementKey) {
        this.ironSourceData = ironSourceData;
        this.adSdk = adSdk;
        this.adFormat = adFormat;
        this.placementKey = placementKey;
    }

    public String getCreativeId() {
        return creativeId;
    }

    /**
     * Only reloads ironSourceData; bid and creative id stay until clearBid.
     */
    public void reset() {
        loadConfig();
    }

    @Override
    public Object getData() {
        return null;
    }


    public void clearBid() {
        bidObject = null;
        creativeId = null;
    }

    @Override
    public void extractData(@NonNull WeakReference<Object> ref) {
        // Parses once: a stored bid makes later calls no-ops until clearBid.
        if (bidObject != null) return;

        try {
            // The configured key is a format pattern filled with placementKey.
            String androidPath = String.format(ironSourceData.getBannerObjectConfig().getKey(), placementKey);
            DataResult<String> auctionRequestResult = AdDataProvider.findValue(ReflectionId.IRONSOURCE_BANNER_OBJECT, ref.get(), androidPath, 28);
            if (auctionRequestResult == null) {
                return;
            }
            JSONObject auctionRequestJsonObj = new JSONObject(auctionRequestResult.getValue());
            // A missing adMarkup yields an empty string, which the check below skips.
            String adMarkup = URLDecoder.decode(auctionRequestJsonObj.optString("adMarkup"), "utf-8");
            if (!TextUtils.isEmpty(adMarkup)) {
                JSONObject jsonObject = new JSONObject(adMarkup);
                JSONArray seatbidArray = jsonObject.optJSONArray("seatbid");
                // seatbid may be an array, whose first entry is used, or a single object.
                JSONObject seatbid = seatbidArray != null ? seatbidArray.optJSONObject(0) : jsonObject.optJSONObject("seatbid");
                if (seatbid == null || !seatbid.has("bid"))
                    return;
                JSONArray jsonArray = seatbid.getJSONArray("bid");
                // The creative id is taken from the first bid
                if (jsonArray.length() > 0) {
                    bidObject = jsonArray.getJSONObject(0);
                    // Prefers creativeId, then crid; optString gives an empty string when neither
                    // exists.
                    if (bidObject.has("creativeId")) {
                        creativeId = bidObject.optString("creativeId");
                    } else {
                        creativeId = bidObject.optString("crid");
                    }
                }
            }
        } catch (JSONException | UnsupportedEncodingException ignored) {
        }
    }

    public final void loadConfig() {
        this.ironSourceData = (IronSourceData) AdSdkRegistry.getInstance().getConfig(AdSdk.IRONSOURCE, AdFormat.BANNER);
    }

}
