/*
 * Holds one ad network's per-format settings, parsed from a JSON object, and uses them to pull a
 * cid string out of a loaded ad by reflection. Subclasses point jsonData at their own section and
 * call parseAll, which fills the cid list and the wv, ep, prebid and iab_auction_id fields through
 * Gson. After that, findCid tries the last matching cid entry first, then every entry in order,
 * and keeps whichever one matched. Missing wv and ep sections become default-constructed objects,
 * while missing prebid and iab_auction_id sections leave the earlier values in place.
 */
package p.haeg.mediation;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.tools.r8.RecordTag;
import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.appharbr.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;
import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.appharbr.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdNetworkConfig7 extends AdPlayerConfigs implements PlayerConfigProvider {

    /**
     * Filled by parseCidList in JSON order, and findCid walks it, so parseCidList must have run
     * before findCid is called.
     */
    public List<RefStringConfigAdNetworksDetails> cidConfigs;
    /**
     * Entry that produced the last accepted cid, and the first one tried on the next findCid call.
     * It is volatile so that getCidConfig, which takes no lock, sees the value findCid wrote under
     * the lock.
     */
    public volatile RefStringConfigAdNetworksDetails cidConfig;
    public RefJsonConfigAdNetworksDetails jsonConfig;
    public RefGenericConfigAdNetworksDetails wvConfig;
    public RefGenericConfigAdNetworksDetails epConfig;
    /**
     * Starts as the default instance built in the constructor and is replaced only when
     * parsePrebid finds a prebid object.
     */
    public AdNetworkConfig3 prebidConfig;
    public RefStringConfigAdNetworksDetails iabAuctionId;
    public final Gson gson = RecordTag.m();
    public final ReflectionId viewType;

    /**
     * Starts empty, so the parse methods find no keys and fall back to their defaults until a
     * subclass assigns its own section.
     */
    public JSONObject jsonData = new JSONObject();

    public AdNetworkConfig7(ReflectionId viewType, JSONObject parentJsonData, String adTypeKey) {
        super(parentJsonData, adTypeKey);
        prebidConfig = new AdNetworkConfig3();
        this.viewType = viewType;
    }

    /**
     * Runs under the instance lock because it both reads and reassigns cidConfig. A result is
     * accepted only if it is non-empty and contains the entry's key: with key "abc", a resolved
     * "id=abc1" is stored as raw data and returned, while "id=xyz" is rejected and the next entry
     * is tried. Returns null when nothing matches.
     */
    @Nullable
    public String findCid(Object ad, AdSdk sdk, AdFormat format) {
        synchronized (this) {
            if (cidConfig != null) {
                // Clears the cached entry's raw data first, so a failed retry does not leave the
                // previous ad's value on it.
                cidConfig.setCidRawData(null);
                @Nullable DataResult<String> result = CidResolver.resolve(
                        viewType,
                        ad,
                        cidConfig.getKey(),
                        false,
                        cidConfig.getMl(),
                        cidConfig.getActualMd(sdk, format)
                );
                if (result != null && !TextUtils.isEmpty(result.getData()) && result.getData().contains(cidConfig.getKey())) {
                    cidConfig.setCidRawData(result.getData());
                    return result.getData();
                }
            }
            for (RefStringConfigAdNetworksDetails stringConfig : cidConfigs) {
                // Each entry tried becomes cidConfig, so when no entry matches, cidConfig is left
                // at the last element of the list.
                cidConfig = stringConfig;
                @Nullable DataResult<String> result = CidResolver.resolve(
                        viewType,
                        ad,
                        cidConfig.getKey(),
                        false,
                        cidConfig.getMl(),
                        cidConfig.getActualMd(sdk, format)
                );
                if (result != null && !TextUtils.isEmpty(result.getData()) && result.getData().contains(cidConfig.getKey())) {
                    cidConfig.setCidRawData(result.getData());
                    return result.getData();
                }
            }
        }
        return null;
    }

    @NonNull
    @Override
    public RefPlayerConfigBase getPlayerConfig(AdDataType adDataType, PlayerConfigOwner owner) {
        return getPlayerConfigFor(adDataType, owner);
    }

    @NonNull
    @Override
    public AdNetworkConfig3 getConfigProvider() {
        return prebidConfig;
    }

    @Nullable
    public RefStringConfigAdNetworksDetails getCidConfig() {
        return cidConfig;
    }

    @Nullable
    public RefJsonConfigAdNetworksDetails getJsonConfig() {
        return jsonConfig;
    }

    public RefGenericConfigAdNetworksDetails getEpConfig() {
        return epConfig;
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getWvConfig() {
        return wvConfig;
    }

    public RefStringConfigAdNetworksDetails getIabAuctionId() {
        return iabAuctionId;
    }

    /**
     * When iab_auction_id is absent, iabAuctionId keeps its earlier value, which is null until a
     * section has been parsed.
     */
    public final void parseIabAuctionId() {
        JSONObject optJSONObject = jsonData.optJSONObject("iab_auction_id");
        if (optJSONObject != null) {
            this.iabAuctionId = gson.fromJson(optJSONObject.toString(), RefStringConfigAdNetworksDetails.class);
        }
    }

    public void parseCidList() {
        // The list is replaced before any check, so a missing cid array leaves an empty list
        // rather than null or stale entries.
        cidConfigs = new ArrayList<>();
        JSONArray jsonArray = jsonData.optJSONArray("cid");
        if (jsonArray == null) {
            return;
        }
        // A JSONException ends parsing but keeps the entries already added: if element 2 is not an
        // object, elements 0 and 1 remain.
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                cidConfigs.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), RefStringConfigAdNetworksDetails.class));
            }
        } catch (JSONException ignored) {
        }
    }

    public void parseEpConfig() {
        JSONObject optJSONObject = jsonData.optJSONObject("ep");
        // A missing ep section yields a default-constructed object, so getEpConfig is non-null
        // once parsing has run.
        if (optJSONObject == null) {
            epConfig = new RefGenericConfigAdNetworksDetails();
            return;
        }
        epConfig = gson.fromJson(optJSONObject.toString(), RefGenericConfigAdNetworksDetails.class);
    }

    /**
     * Subclasses override this and call super first, then parse their own keys from the same
     * jsonData.
     */
    public void parseAll() {
        parseCidList();
        parseWvConfig();
        parseEpConfig();
        parsePrebid();
        parseIabAuctionId();
    }

    public final void parsePrebid() {
        JSONObject optJSONObject = jsonData.optJSONObject("prebid");
        if (optJSONObject != null) {
            this.prebidConfig = gson.fromJson(optJSONObject.toString(), AdNetworkConfig3.class);
        }
    }

    public void parseWvConfig() {
        JSONObject optJSONObject = jsonData.optJSONObject("wv");
        if (optJSONObject == null) {
            wvConfig = new RefGenericConfigAdNetworksDetails();
            return;
        }
        wvConfig = gson.fromJson(optJSONObject.toString(), RefGenericConfigAdNetworksDetails.class);
    }
}
