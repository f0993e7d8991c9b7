/*
 * Banner ad configuration; passes the JSON to the base class with the format name "banner".
 */
package p.haeg.mediation;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class BannerAdData extends MediationDetailsConfig {

    public BannerAdData(@Nullable JSONObject jsonObject) {
        super(jsonObject, "banner");
    }
}
