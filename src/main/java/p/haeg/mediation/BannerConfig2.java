/*
 * Banner network configuration that, after the base setup, reads the "wv" object from the raw JSON
 * into network details using Gson.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;

import org.json.JSONObject;

public class BannerConfig2 extends BaseAdNetworkConfig {

	public RefGenericConfigAdNetworksDetails networkDetails;

	public BannerConfig2(@Nullable JSONObject rawConfig) {
		super("banner", rawConfig);
	}

	@Override
	public void setup() {
		super.setup();
		parseNetworkDetails();
	}

	@NonNull
	public RefGenericConfigAdNetworksDetails getNetworkDetails() {
		return networkDetails;
	}

	public void parseNetworkDetails() {
		// A missing or non-object "wv" entry yields an empty details object, so once setup has run
		// the getter never returns null.
		JSONObject networkDetailsJson = rawConfig.optJSONObject("wv");

		if (networkDetailsJson == null) {
			networkDetails = new RefGenericConfigAdNetworksDetails();
			return;
		}

		this.networkDetails = gson.fromJson(networkDetailsJson.toString(), RefGenericConfigAdNetworksDetails.class);

	}
}
