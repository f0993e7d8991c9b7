/*
 * Builds typed network configurations from one placement's section of a JSON config. The
 * constructor takes the object stored under placementId in baseConfig, or keeps an empty object
 * when there is none, then parses its "raw", "core" and "prebid" entries with Gson in that order.
 * Raw and core are always non-null afterwards and fall back to empty details objects. Prebid stays
 * null when its entry is absent.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.tools.r8.RecordTag;
import com.appharbr.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.appharbr.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase;
import com.google.gson.Gson;

import org.json.JSONObject;

abstract public class AdNetworkConfigBase extends AdPlayerConfigs implements PlayerConfigProvider {

    public RefJsonConfigAdNetworksDetails rawConfig;
    public RefJsonConfigAdNetworksDetails coreConfig;
    public AdNetworkConfig3 prebidConfig;
    public final Gson gson = RecordTag.m();
    /**
     * Starts as an empty object so the parse methods can call optJSONObject with no null check
     * when baseConfig has no section for the placement.
     */
    public JSONObject configJson = new JSONObject();

    public AdNetworkConfigBase(@Nullable JSONObject baseConfig, String placementId) {
        super(baseConfig, placementId);

        if (baseConfig != null && baseConfig.optJSONObject(placementId) != null) {
            configJson = baseConfig.optJSONObject(placementId);
        }
        // Runs inside the constructor, so an override in a subclass executes before that
        // subclass's own field initializers have run.
        parseConfigs();
    }

    @Override
    public @NonNull RefPlayerConfigBase getPlayerConfig(AdDataType type, PlayerConfigOwner owner) {
        return getPlayerConfigFor(type, owner);
    }

    @NonNull
    public RefJsonConfigAdNetworksDetails getCoreConfig() {
        return coreConfig;
    }

    @Override
    public @NonNull
    AdNetworkConfig3 getConfigProvider() {
        return prebidConfig;
    }

    @NonNull
    public RefJsonConfigAdNetworksDetails getRawConfig() {
        return rawConfig;
    }

    public void parseConfigs() {
        parseRawConfig();
        parseCoreConfig();
        parsePrebidConfig();
    }

    public final void parseCoreConfig() {
        JSONObject coreJson = configJson.optJSONObject("core");
        if (coreJson == null) {
            coreConfig = new RefJsonConfigAdNetworksDetails();
        } else {
            // Gson maps JSON keys onto the details fields; a value of the wrong shape throws
            // JsonSyntaxException, which escapes the constructor.
            coreConfig = gson.fromJson(coreJson.toString(), RefJsonConfigAdNetworksDetails.class);
        }
    }

    public final void parsePrebidConfig() {
        JSONObject prebidJson = configJson.optJSONObject("prebid");
        // Unlike raw and core there is no default here, so getConfigProvider returns null when
        // "prebid" is missing.
        if (prebidJson != null) {
            prebidConfig = gson.fromJson(prebidJson.toString(), AdNetworkConfig3.class);
        }
    }

    public final void parseRawConfig() {
        JSONObject coreJson = configJson.optJSONObject("raw");
        if (coreJson == null) {
            rawConfig = new RefJsonConfigAdNetworksDetails();
        } else {
            rawConfig = gson.fromJson(coreJson.toString(), RefJsonConfigAdNetworksDetails.class);
        }
    }
}
