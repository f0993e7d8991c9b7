/*
 * Holds four ad network config sections read from the "banner" object of a JSON config. The
 * entries "wv", "cid", "tag" and "urls" are each deserialized with Gson into a config details
 * object, and a missing entry gives a default-constructed one. The constructor selects the banner
 * object and then runs loadAllConfigs, so each getter's field is assigned by the time construction
 * ends.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.tools.r8.RecordTag;
import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.google.gson.Gson;

import org.json.JSONObject;

public class UnityAdConfig {

    public RefStringConfigAdNetworksDetails cidConfig;
    public RefStringConfigAdNetworksDetails tagConfig;
    public RefGenericConfigAdNetworksDetails urlsConfig;
    public RefGenericConfigAdNetworksDetails webViewConfig;

    /**
     * Starts as an empty object, so the loaders can call optJSONObject on it without a null check.
     */
    public JSONObject bannerJson = new JSONObject();

    public final Gson gson;

    public UnityAdConfig(@Nullable JSONObject configObject) {
        gson = RecordTag.m();

        // Without a "banner" object entry, bannerJson stays an empty object, so every loader below falls
        // back to a default config.
        if (configObject != null && configObject.optJSONObject("banner") != null) {
            // optJSONObject returns null for a "banner" value that is not an object, such as a
            // string, so that case also keeps the empty default.
            bannerJson = configObject.optJSONObject("banner");
        }
        loadAllConfigs();
    }

    @NonNull
    public RefStringConfigAdNetworksDetails getCidConfig() {
        return cidConfig;
    }

    @NonNull
    public RefStringConfigAdNetworksDetails getTagConfig() {
        return tagConfig;
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getUrlsConfig() {
        return urlsConfig;
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getWebViewConfig() {
        return webViewConfig;
    }

    public final void loadCidConfig() {
        // optJSONObject gives null both when "cid" is absent and when it is not an object, so
        // "cid": "x" also yields a default config.
        JSONObject cidJson = bannerJson.optJSONObject("cid");
        if (cidJson == null) {
            cidConfig = new RefStringConfigAdNetworksDetails();
            return;
        }
        // The object goes through toString because Gson reads JSON text; keys that do not match
        // fields of the details class are not set.
        cidConfig = gson.fromJson(cidJson.toString(), RefStringConfigAdNetworksDetails.class);
    }


    public final void loadAllConfigs() {
        // The loaders share only bannerJson and each writes its own field, so their order does not
        // change the result.
        loadWebViewConfig();
        loadCidConfig();
        loadTagConfig();
        loadUrlsConfig();
    }

    public final void loadTagConfig() {
        JSONObject tagJson = bannerJson.optJSONObject("tag");
        if (tagJson == null) {
            tagConfig = new RefStringConfigAdNetworksDetails();
            return;
        }
        tagConfig = gson.fromJson(tagJson.toString(), RefStringConfigAdNetworksDetails.class);
    }

    public final void loadUrlsConfig() {
        JSONObject urlsJson = bannerJson.optJSONObject("urls");
        if (urlsJson == null) {
            // The urls and wv sections use the generic details type, while cid and tag use the
            // string details type.
            urlsConfig = new RefGenericConfigAdNetworksDetails();
            return;
        }
        urlsConfig = gson.fromJson(urlsJson.toString(), RefGenericConfigAdNetworksDetails.class);
    }

    public final void loadWebViewConfig() {
        JSONObject wvJson = bannerJson.optJSONObject("wv");
        if (wvJson == null) {
            webViewConfig = new RefGenericConfigAdNetworksDetails();
            return;
        }
        webViewConfig = gson.fromJson(wvJson.toString(), RefGenericConfigAdNetworksDetails.class);
    }
}
