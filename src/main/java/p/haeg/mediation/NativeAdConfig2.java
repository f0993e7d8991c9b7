/*
 * Reads native-ad settings from the native object of a raw JSON config. parseAll runs the base
 * parsing, then fills adNetworkDetails from data, mediationMode from nt_obj.md and adType from
 * type, each keeping its default when its key is absent.
 */
package p.haeg.mediation;

import androidx.annotation.Nullable;

import com.appharbr.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;

import org.json.JSONObject;

public class NativeAdConfig2 extends AdNetworkConfig7 {

    private static final String NT_OBJ = "nt_obj";
    public int mediationMode = 2;

    /* AdMob Native Type */
    private static final String NT_TYPE = "type";
    public int adType = 1;

    public RefJsonConfigAdNetworksDetails adNetworkDetails;


    public NativeAdConfig2(@Nullable JSONObject rawJson) {
        super(ReflectionId.ADMOB_NATIVE_CID, null, null);

        // With null JSON or no native key, jsonData keeps whatever the base constructor set.
        if (rawJson != null && rawJson.has("native")) {
            this.jsonData = rawJson.optJSONObject("native");
        }

        parseAll();
    }

    @Override
    public void parseAll() {
        super.parseAll();
        parseNativeData();
        parseNativeObject();
        parseNativeType();
    }

    public final void parseNativeObject() {
        JSONObject nt_obj = jsonData.optJSONObject(NT_OBJ);
        if (nt_obj != null) {
            // md falls back to 2 whether nt_obj is missing or simply lacks md, matching the
            // field's initial value.
            mediationMode = nt_obj.optInt("md", 2);
        }
    }

    public final void parseNativeData() {
        JSONObject dataObject = jsonData.optJSONObject("data");
        if (dataObject == null) {
            // A missing data object still yields a details instance, so later reads of
            // adNetworkDetails get an object.
            adNetworkDetails = new RefJsonConfigAdNetworksDetails();
        } else {
            adNetworkDetails = gson.fromJson(dataObject.toString(), RefJsonConfigAdNetworksDetails.class);
        }
    }

    public final void parseNativeType() {
        if (jsonData != null) {
            adType = jsonData.optInt(NT_TYPE, 1);
        }
    }

}
